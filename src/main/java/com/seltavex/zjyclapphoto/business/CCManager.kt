package com.seltavex.zjyclapphoto.business

import android.app.Activity
import android.content.Intent
import com.seltavex.zjyclapphoto.business.splash.SplashActivity
import com.seltavex.zjyclapphoto.utils.SpUtil

/**
 * How the host app opens the photo module: it hands over its login and the module starts.
 */
class CCManager private constructor() {

    fun enterMainUI(activity: Activity, token: String, uid: String) {
        CCApp.init(activity)
        SpUtil.putString("token", token)
        SpUtil.putString("userId", uid)
        activity.startActivity(Intent(activity, SplashActivity::class.java))
    }

    companion object {
        private val instance = CCManager()

        @JvmStatic
        fun getInstance(): CCManager = instance
    }
}
