/*
 * Answers role and login questions from values kept in SpUtil preferences. Operator status is the
 * sysRole value "119", ownership is a non-empty userId equal to uid, and delete rights come from
 * either one. Both login checks fail when the stored userId is empty: one opens the login screen
 * and the other shows a centred toast.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.business.login.LoginActivity
import java.util.HashMap

/**
 * 功能描述： 用户类型校验
 */
object UserRoleCheckUtil {
    /**
     * 校验 运营人员
     */
    fun isOperators(): Boolean {
        return "119" == SpUtil.getString("sysRole", "")
    }

    /**
     * 校验 是否是自己发的动态
     */
    fun isMineSelf(userId: String?, uid: String?): Boolean {
        // Requiring a non-empty userId stops two empty or null ids from counting as a match.
        return !TextUtils.isEmpty(userId) && userId == uid
    }

    /**
     * 运营人员 或 自己 拥有删除功能
     */
    fun isDel(userId: String?, uid: String?): Boolean {
        return isOperators() || isMineSelf(userId, uid)
    }

    /**
     * 用户id
     */
    fun getUserId(): String {
        return SpUtil.getString("userId", "")
    }

    /**
     * Property form of getUserId, with its JVM getter named userIdValue so it does not clash with
     * the getUserId method.
     */
    val userId: String @JvmName("userIdValue") get() = getUserId()

    /**
     * 认证状态
     */
    fun getAuthStatus(): String? {
        return SpUtil.getString("authStatus", "")
    }

    /**
     * 认证 身份类型
     */
    fun getAuthIdentity(): Int {
        return SpUtil.getInteger("identity", 0)
    }

    /**
     * 获取 用户身份名称
     */
    fun getRoleName(identify: String?): String? {
        val map: MutableMap<String?, String> = HashMap()
        map["0"] = "学生"
        map["1"] = "家长"
        map["2"] = "从业者"
        map["3"] = "投资人"
        // A null or unknown identify returns null, and "2" returns 从业者.
        return map[identify]
    }

    /**
     * 校验是否已登录，拦截登录
     */
    fun authIsLogin(context: Context): Boolean {
        if (TextUtils.isEmpty(getUserId())) {
            LoginActivity.start(context)
            return false
        }
        return true
    }

    /**
     * 校验是否已登录，未登录时提示
     */
    fun authIsLoginToast(context: Context): Boolean {
        if (TextUtils.isEmpty(getUserId())) {
            ToastUtils.make().apply {
                setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                show("登录账号后可使用该功能")
            }
            return false
        }
        return true
    }

    /**
     * 获取mobileId
     */
    fun getMobileId(): String {
        // mobileId is read from SpUpdateUtil rather than SpUtil, unlike the other values here.
        return SpUpdateUtil.getString("mobileId", "")
    }
}
