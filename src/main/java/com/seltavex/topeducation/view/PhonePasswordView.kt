/*
 * Extends BaseView with one nullable UserInfoEntity method and three methods that take no
 * arguments. loginSuccess and both verification-code methods match LoginView.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface PhonePasswordView : BaseView {
    fun loginSuccess(userInfo: UserInfoEntity?)
    fun getVerCodeSuccess()
    fun modifySuccess()
    fun getVerCodeFail()
}
