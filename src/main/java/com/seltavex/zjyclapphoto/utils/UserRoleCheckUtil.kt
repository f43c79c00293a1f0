/*
 * Reads the user's role, id, auth status and identity from SpUtil, with an empty string or 0 as
 * the default.
 */
package com.seltavex.zjyclapphoto.utils

import android.text.TextUtils

/**
 * 用户权限校验
 */

object UserRoleCheckUtil {

    /**
     * 判断是否运营人员
     */
    fun isOperators(): Boolean {
        // True only for exactly "119"; the empty default never matches.
        return "119" == SpUtil.getString("sysRole", "")
    }

    /**
     * 是否本人
     */
    fun isMineSelf(userId: String?, uid: String?): Boolean {
        // A null or empty userId gives false even if uid equals it, so two null ids never count as
        // the same user.
        return !TextUtils.isEmpty(userId) && userId == uid
    }

    /**
     * 获取userId
     */
    fun getUserId(): String {
        return SpUtil.getString("userId", "")
    }

    /**
     * 获取审核status
     */
    fun getAuthStatus(): String? {
        return SpUtil.getString("authStatus", "")
    }

    /**
     * 获取identity
     */
    fun getAuthIdentity(): Int {
        return SpUtil.getInteger("identity", 0)
    }
}
