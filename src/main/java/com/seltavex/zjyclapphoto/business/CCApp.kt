package com.seltavex.zjyclapphoto.business

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The photo module's own app singleton inside the host app: its context and its open screens.
 */
class CCApp private constructor() {
    /** Id of the running use-time record, kept between reports. */
    var dataId: String? = ""

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    fun finishAllActivity() {
        for (activity in activities.toList()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val instance = CCApp()
        private var mContext: Context? = null

        @JvmStatic
        fun getInstance(): CCApp = instance

        /** The context set by CCManager, else the host application's. */
        @JvmStatic
        fun getContext(): Context? = mContext ?: Utils.getApp()

        @JvmStatic
        fun init(context: Context) {
            mContext = context.applicationContext
        }
    }
}
