/*
 * Extends BaseView with one method taking a nullable UserInfoEntity and three success or failure
 * methods that take no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface LoginView : BaseView {
    fun loginSuccess(userInfo: UserInfoEntity?)
    fun getVerCodeSuccess()
    fun retrievePasswordSuccess()
    fun getVerCodeFail()
}
