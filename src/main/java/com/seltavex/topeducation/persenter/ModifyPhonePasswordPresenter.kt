/*
 * Handles the phone-number and password screens. Each public method fills a request bean and sends
 * it through the shared HttpUtil API service on an IO thread. The answer is handled on the Android
 * main thread by an anonymous BaseRxObserver3. Results reach PhonePasswordView only while
 * isViewAttached is true, so answers that arrive after the view detaches are dropped. When the
 * server reports a failure, its message is shown as a short toast. getPhoneNumberCode,
 * validateMobile and modifyMobile also call the view's getVerCodeFail.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.login.bean.LoginEntity
import com.seltavex.topeducation.business.login.bean.ParamCode
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.entity.ParamLogin
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.PhonePasswordView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 修改手机号及密码
 */
class ModifyPhonePasswordPresenter() : BasePresenter<PhonePasswordView>() {

    /**
     * 获取验证码
     * @param codeType
     * @param phone
     */
    fun getPhoneNumberCode(codeType: Int,
                           phone: String?) {
        // codeType and the phone number are copied into ParamCode unchanged, so their meaning is
        // left to the server.
        val code = ParamCode()
        code.codeType = codeType
        code.mobile = phone
        HttpUtil.getInstance().apiService!!.getPhoneNumberCode(code)!!.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread())!!.subscribe(object : BaseRxObserver3<String>() {
            override fun onNextImpl(t: String?) {
                if (isViewAttached) {
                    // The returned string is ignored; getVerCodeSuccess is called as soon as any
                    // success response arrives.
                    view!!.getVerCodeSuccess()
                }
            }

            override fun onDataFail(code: Int, msg: String?) {
                // super.onDataFail runs first so the base observer's handling comes before the
                // toast and the view callback.
                super.onDataFail(code, msg)
                ToastUtils.showShort(msg)
                if (isViewAttached) {
                    view!!.getVerCodeFail()
                }
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })

    }

    /**
     * 校验手机号唯一
     * @param phone
     * @param uid
     */
    fun validateMobile(phone: String?,
                          uid: String?) {
        val info = ParamUserInfo()
        info.uid = uid
        info.mobile = phone
        HttpUtil.getInstance().apiService!!.validateMobile(info)!!.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread())!!.subscribe(object : BaseRxObserver3<Boolean?>() {
            override fun onNextImpl(t: Boolean?) {
                if (isViewAttached) {
                    // A null body does nothing. true shows the "number already exists" toast and
                    // makes no view call. false calls getVerCodeSuccess, the same callback that
                    // getPhoneNumberCode uses on success.
                    t?.let {
                        if (it) {
                            ToastUtils.showShort("该手机号已存在")
                        } else {
                            view!!.getVerCodeSuccess()
                        }
                    }
                }
            }

            override fun onDataFail(code: Int, msg: String?) {
                super.onDataFail(code, msg)
                ToastUtils.showShort(msg)
                if (isViewAttached) {
                    view!!.getVerCodeFail()
                }
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })
    }

    /**
     * 修改手机号
     * @param oneCode
     * @param mobile
     * @param uid
     */
    fun modifyMobile(oneCode: String,
                     mobile: String?,
                     uid: String?) {
        val info = ParamUserInfo()
        info.mobile = mobile
        // oneCode is sent as given, alongside the new mobile and the uid.
        info.oneCode = oneCode
        info.uid = uid
        HttpUtil.getInstance().apiService!!.modifyMobile(info)!!.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread())!!.subscribe(object : BaseRxObserver3<String>() {
            override fun onNextImpl(t: String?) {
                if (isViewAttached) {
                    // modifySuccess is also the success callback of settingPassword,
                    // forgetPassword and modifyPassword, so the view cannot tell these results
                    // apart by the callback alone.
                    view!!.modifySuccess()
                }
            }

            override fun onDataFail(code: Int, msg: String?) {
                super.onDataFail(code, msg)
                ToastUtils.showShort(msg)
                if (isViewAttached) {
                    // On failure the view is told through getVerCodeFail, the same callback the
                    // code-request methods use.
                    view!!.getVerCodeFail()
                }
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })
    }

    /**
     * 登录
     * @param phone
     * @param code
     */
    fun login(phone: String?,
              code: String?) {
        val paramCode = ParamCode()
        paramCode.mobile = phone
        paramCode.oneCode = code
        HttpUtil.getInstance().apiService!!.login(paramCode)!!.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread())!!.subscribe(object : BaseRxObserver3<LoginEntity?>() {
            override fun onNextImpl(t: LoginEntity?) {
                if (isViewAttached) {
                    t?.let {
                        // The token is written to SpUtil under "token" before loginSuccess runs,
                        // so the view can already read it inside that callback. A null LoginEntity
                        // skips both steps.
                        SpUtil.putString("token", it.token)
                        view!!.loginSuccess(it.authUserInfo)
                    }

                }
            }

            override fun onDataFail(code: Int, msg: String?) {
                super.onDataFail(code, msg)
                // On a login failure only the toast is shown; the view gets no callback.
                ToastUtils.showShort(msg)
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })
    }

    /**
     * 设置密码
     * @param password
     * @param uid
     */
    fun settingPassword(password: String?,
                        uid: String?) {
        val login = ParamLogin()
        // Only the MD5 digest of the password goes into the request, never the plain text.
        login.password = com.tencent.smtt.utils.Md5Utils.getMD5(password)
        login.uid = uid
        HttpUtil.getInstance().apiService!!.settingPassword(login)!!.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread())!!.subscribe(object : BaseRxObserver3<String?>() {
            override fun onNextImpl(t: String?) {
                if (isViewAttached) {
                    // A success response with a null string gives no callback, so the view waits
                    // with nothing to show.
                    t?.let {
                        view?.modifySuccess()
                    }
                }
            }

            override fun onDataFail(code: Int, msg: String?) {
                super.onDataFail(code, msg)
                ToastUtils.showShort(msg)
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })
    }

    /**
     * 忘记密码
     * @param password
     * @param mobile
     * @param oneCode
     */
    fun forgetPassword(password: String?,
                       mobile: String?,
                       oneCode: String?) {
        val login = ParamLogin()
        // This request carries no uid; the user is identified by mobile and oneCode together with
        // the new password's digest.
        login.password = com.tencent.smtt.utils.Md5Utils.getMD5(password)
        login.mobile = mobile
        login.oneCode = oneCode
        HttpUtil.getInstance().apiService!!.forgetPassword(login)!!.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread())!!.subscribe(object : BaseRxObserver3<String?>() {
            override fun onNextImpl(t: String?) {
                if (isViewAttached) {
                    t?.let {
                        view?.modifySuccess()
                    }
                }
            }

            override fun onDataFail(code: Int, msg: String?) {
                super.onDataFail(code, msg)
                ToastUtils.showShort(msg)
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })
    }

    /**
     * 修改登录密码
     * @param password
     * @param newPassword
     */
    fun modifyPassword(password: String?,
                       newPassword: String?) {
        val login = ParamLogin()
        // The uid is read from SpUtil under "userId" and falls back to "" when nothing is stored,
        // so this call relies on that key having been written earlier.
        login.uid = SpUtil.getString("userId", "")
        login.oldPassword = com.tencent.smtt.utils.Md5Utils.getMD5(password)
        // Both passwords are hashed the same way, so the server receives two MD5 digests rather
        // than the plain texts.
        login.newPassword = com.tencent.smtt.utils.Md5Utils.getMD5(newPassword)
        HttpUtil.getInstance().apiService!!.modifyPassword(login)!!.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread())!!.subscribe(object : BaseRxObserver3<String?>() {
            override fun onNextImpl(t: String?) {
                if (isViewAttached) {
                    t?.let {
                        view?.modifySuccess()
                    }
                }
            }

            override fun onDataFail(code: Int, msg: String?) {
                super.onDataFail(code, msg)
                ToastUtils.showShort(msg)
            }

            override fun onErrorImpl(errorMessage: String?) {}
        })
    }
}
