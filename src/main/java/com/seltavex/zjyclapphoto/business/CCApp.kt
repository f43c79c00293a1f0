package com.seltavex.zjyclapphoto.business

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.seltavex.zjyclapphoto.utils.StatisticsPresenter
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil

/**
 * The photo module's own app singleton inside the host app: its context and its open screens.
 */
class CCApp private constructor() {
    /** Id of the running use-time record, kept between reports. */
    var dataId: String? = ""

    private val activities = mutableListOf<Activity>()

    /** When the first of the module's screens opened; 0 while none is open. */
    private var since = 0L

    fun addActivity(activity: Activity) {
        if (since == 0L) since = System.currentTimeMillis()
        activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
        if (activities.isEmpty()) reportUseTime()
    }

    fun finishAllActivity() {
        for (activity in activities.toList()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
        reportUseTime()
    }

    /** The time spent in the module's screens goes to the server once the last of them closes. */
    private fun reportUseTime() {
        val uid = UserRoleCheckUtil.getUserId()
        if (since != 0L && uid.isNotEmpty()) {
            StatisticsPresenter.userTime(System.currentTimeMillis() - since, uid, dataId ?: "")
        }
        since = 0L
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
