package com.seltavex.topeducation.utils

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.seltavex.topeducation.app.Env

/** Binds the push account to the logged-in user. */
object AliPushUtil {
    /** The push account of a user: the user id itself in the release environment. */
    @JvmStatic
    fun getEnvUserId(userId: String): String = if (Env.isReleaseEnv) userId else Env.ENV_TYPE_DEV + "_" + userId

    @JvmStatic
    fun bindUser(account: String) {
        PushServiceFactory.getCloudPushService().bindAccount(account, object : CommonCallback {
            override fun onSuccess(s: String?) {}
            override fun onFailed(s: String?, s1: String?) {}
        })
    }

    @JvmStatic
    fun unBindUser() {
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onSuccess(s: String?) {}
            override fun onFailed(s: String?, s1: String?) {}
        })
    }
}
