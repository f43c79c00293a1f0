/*
 * Holds the process-wide Application instance for static access, a list of open activities, and
 * the one-time start-up of the load-state pages, the chat kit and the push service. onCreate
 * publishes the instance, then starts the libraries only when the stored flag is already true.
 * Otherwise the libraries wait for a direct initAPP call, and the initialized flag turns any
 * repeat call into a no-op. Activities join the list through addActivity and leave it through
 * finishActivity or finishAllActivity.
 */
package com.seltavex.topeducation.app

import android.app.Activity
import android.app.Application
import android.content.Context
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.Utils
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.callback.EmptyCallback
import com.seltavex.topeducation.callback.ErrorCallback
import com.seltavex.topeducation.callback.LoadingCallback
import com.seltavex.topeducation.callback.TimeoutCallback
import com.seltavex.topeducation.utils.SpUpdateUtil

/**
 * The application: keeps the open activities, and starts the libraries once the user has agreed
 * to the privacy terms ([initAPP]; at later starts right away).
 */
class App : Application() {
    /**
     * Holds each activity at most once, because addActivity checks for it before adding.
     */
    private val activities = ArrayList<Activity>()
    private var initialized = false

    override fun onCreate() {
        super.onCreate()
        // Set before initAPP runs, so getInstance and getContext already work inside it.
        instance = this
        if (SpUpdateUtil.getBoolean("is_first_enter_app", false)) {
            initAPP()
        }
    }

    fun initAPP() {
        if (initialized) return
        initialized = true
        Utils.init(this)
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .addCallback(TimeoutCallback())
            // the exam-photo module's own pages, shown by its screens inside this app
            .addCallback(com.seltavex.zjyclapphoto.callback.ErrorCallback())
            .addCallback(com.seltavex.zjyclapphoto.callback.EmptyCallback())
            .addCallback(com.seltavex.zjyclapphoto.callback.LoadingCallback())
            .addCallback(com.seltavex.zjyclapphoto.callback.TimeoutCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()
        IMManager.getInstance().init(this)
        PushServiceFactory.init(this)
        PushServiceFactory.getCloudPushService().register(this, object : CommonCallback {
            override fun onSuccess(response: String?) {}
            override fun onFailed(errorCode: String?, errorMessage: String?) {}
        })
    }

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        // Removes even an activity that was never added, and skips finish when the activity is
        // already finishing.
        if (!activity.isFinishing) activity.finish()
    }

    fun finishAllActivity() {
        // Loops over a copy, so a change to activities while finishing, such as a call to
        // finishActivity, cannot break the iteration.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }

    companion object {
        /**
         * Reading it before onCreate has run throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance

        @JvmStatic
        fun getContext(): Context = instance.applicationContext
    }
}
