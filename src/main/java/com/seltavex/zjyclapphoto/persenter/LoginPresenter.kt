/*
 * Drives phone-number sign-in for a LoginView: getPhoneNumberCode asks the server for an SMS code,
 * and login then submits the phone number with that code. Each method fills a request parameter
 * object and runs the HttpUtil API call on the RxJava IO scheduler. Results are handled on the
 * Android main thread, so toasts and view callbacks run there. Server-reported failures show the
 * returned message as a short toast, and view methods are called only while isViewAttached is
 * true.
 */
package com.seltavex.zjyclapphoto.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ParamOneCode
import com.seltavex.zjyclapphoto.business.ParamSmsLogin
import com.seltavex.zjyclapphoto.business.UserLoginBean
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.view.LoginView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能描述：登录业务处理
 */
class LoginPresenter : BasePresenter<LoginView>() {
    /**
     * 获取短信验证码
     */
    fun getPhoneNumberCode(codeType: Int = 1, phone: String?) {
        //请求获取短信验证码
        val oneCode = ParamOneCode()
        // codeType defaults to 1 when the caller omits it, and the value is sent unchanged in the
        // request.
        oneCode.codeType = codeType
        oneCode.mobile = phone
        HttpUtil.getInstance().apiService.getOneCode(oneCode).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(t: String?) {
                    //获取验证码成功
                    if (isViewAttached) {
                        //更新UI等操作
                        view.getVerCodeSuccess()
                    }
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    // The base failure handling runs first, then the server message is toasted
                    // before the view hears of it.
                    ToastUtils.showShort(msg)
                    //获取验证码失败
                    if (isViewAttached) {
                        //更新UI等操作
                        view.getVerCodeFail()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }

    /**
     * 短信验证码登录
     */
    fun login(phone: String?, code: String?) {
        val login = ParamSmsLogin()
        login.mobile = phone
        login.oneCode = code
        HttpUtil.getInstance().apiService.loginSmsCode(login).subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : BaseRxObserver<UserLoginBean>() {
                override fun onNextImpl(t: UserLoginBean?) {
                    // The token is written to SpUtil under the key "token" before loginSuccess is
                    // called, so it is already stored when the view reacts. Both steps are skipped
                    // when the response body is null or the view is detached.
                    if (isViewAttached && t != null) {
                        //更新UI等操作
                        SpUtil.putString("token", t.token)
                        view.loginSuccess(t.authUserInfo)
                    }
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    ToastUtils.showShort(msg)
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }
}
