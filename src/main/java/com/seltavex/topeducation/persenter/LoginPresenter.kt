/*
 * Drives the login screen: it requests an SMS verification code, logs in by phone and code or by
 * username and password, and resets a forgotten password. Each method fills a request bean and
 * sends it through the shared HttpUtil API service on an IO thread, then handles the reply on the
 * main thread. Both login paths store the returned token under the "token" key in SpUtil before
 * handing the user info to the LoginView. When the server reports a failure, the base observer's
 * onDataFail runs first and a short toast follows. Transport errors are ignored.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.utils.Md5Utils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.login.bean.LoginEntity
import com.seltavex.topeducation.business.login.bean.ParamCode
import com.seltavex.topeducation.entity.ParamLogin
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.LoginView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenter<LoginView>() {
    /**
     * 获取验证码
     */
    fun getPhoneNumberCode(codeType: Int = 1, phone: String?) {
        val code = ParamCode()
        code.codeType = codeType
        code.mobile = phone
        HttpUtil.getInstance().apiService.getPhoneNumberCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached) {
                            view.getVerCodeSuccess()
                        }
                    }

                    // This is the only place in this presenter where a server-side failure also
                    // reaches the view, through getVerCodeFail, in addition to the toast.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        ToastUtils.showShort(msg)
                        if (isViewAttached) {
                            view.getVerCodeFail()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    //登录
    fun login(phone: String?, code: String?) {
        val paramCode = ParamCode()
        paramCode.mobile = phone
        paramCode.oneCode = code
        // Both login requests carry the device id from UserRoleCheckUtil.
        paramCode.mobileId = UserRoleCheckUtil.getMobileId()

        HttpUtil.getInstance().apiService.login(paramCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<LoginEntity>() {
                    override fun onNextImpl(t: LoginEntity?) {
                        // The token is saved only while the view is still attached and the reply
                        // is non-null. A reply that arrives after the view detaches is dropped
                        // without being stored.
                        if (isViewAttached && t != null) {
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

    fun userAccountLogin(username: String?, password: String?) {
        val code = ParamCode()

        code.username = username
        // Only the Md5Utils.getMD5 result of the password goes into the request. forgetPassword
        // applies the same transform to the new password, so both paths send the same value for
        // the same password.
        code.password = Md5Utils.getMD5(password)

        code.mobileId = UserRoleCheckUtil.getMobileId()

        HttpUtil.getInstance().apiService.userAccountLogin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<LoginEntity>() {
                    override fun onNextImpl(t: LoginEntity?) {
                        if (isViewAttached && t != null) {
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

    /**
     *找回密码
     */
    fun forgetPassword(password: String?, mobile: String?, oneCode: String?) {
        val login = ParamLogin()
        login.password = Md5Utils.getMD5(password)
        login.mobile = mobile
        login.oneCode = oneCode
        HttpUtil.getInstance().apiService.forgetPassword(login)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        // Success needs both an attached view and a non-null reply body. Otherwise
                        // retrievePasswordSuccess is not called.
                        if (isViewAttached && t != null) {
                            view.retrievePasswordSuccess()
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
