package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.UserInfoEntity

/**
 * 登录
 */
interface LoginView : BaseView {

    //获取验证码成功
    fun getVerCodeSuccess()

    //获取验证码失败
    fun getVerCodeFail()

    //登录成功
    fun loginSuccess(infoEntity: UserInfoEntity?)

}
