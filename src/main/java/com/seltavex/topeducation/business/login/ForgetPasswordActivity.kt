/*
 * Resets a password through a phone verification code: the user enters a phone number, requests a
 * code, then submits the code with a new password. Text watchers enable the send and submit
 * buttons only while their fields are non-blank. LoginPresenter makes the requests and reports
 * back through the LoginView callbacks. A successful code request starts a 60-second countdown on
 * the send button, which onDestroy cancels.
 */
package com.seltavex.topeducation.business.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import androidx.core.widget.doAfterTextChanged

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.LoginPresenter
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.view.LoginView
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseActivity<LoginView, LoginPresenter>(), LoginView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgetPasswordActivity::class.java))
        }
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        et_user_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The send button depends only on the trimmed phone number, so a phone field of
                // only spaces keeps it disabled.
                tv_send.isEnabled = s.toString().trim().isNotEmpty()

                // The other watcher recomputes this same condition, so the submit button is
                // correct whichever field changes last. The new password is not part of it and is
                // checked in forgetPassword instead.
                bt_login.isEnabled = s.toString().trim().isNotEmpty() && et_password.text.toString().trim().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_password.doAfterTextChanged {
            bt_login.isEnabled = et_user_name.text.toString().trim().isNotEmpty() && et_password.text.toString().trim().isNotEmpty()
        }

        tv_send.setOnClickListener { _ ->
            if (!TextUtils.isEmpty(et_user_name.text)) {
                // Focus moves to et_password because that field is validated as the verification
                // code.
                requestVerificationCode(et_user_name.text.toString().trim())
                et_password.requestFocus()
            }
        }

        bt_login.setOnClickListener {
            // The event is recorded before validation, so taps that fail validation are counted
            // too.
            BuryPointUtil.bury(this@ForgetPasswordActivity, "login_click")
            forgetPassword()
        }

        iv_back.setOnClickListener { _ ->
            finish()
        }
        iv_back.setImageResource(R.mipmap.icon_login_cancel)
        //控制密码的显示
        iv_eyes.setOnClickListener { _ ->
            if (!isShowing) {
                et_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_eyes.setImageDrawable(CommonUtil.getDrawable(R.mipmap.login_icon_open))
                tv_eyes.setText(R.string.cw_password_hide)
            } else {
                et_new_password.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_eyes.setImageDrawable(CommonUtil.getDrawable(R.mipmap.login_icon_close))
                tv_eyes.setText(R.string.cw_password_show)
            }
            // The flag is flipped after the views are updated, so it always describes what is now
            // shown.
            isShowing = !isShowing
        }
    }

    private fun forgetPassword() {
        if (TextUtils.isEmpty(et_user_name.text)) {
            showToast("手机号不能为空")
            return
        }

        if (TextUtils.isEmpty(et_password.text)) {
            showToast("验证码不能为空")
            return
        }

        if (TextUtils.isEmpty(et_new_password.text)) {
            showToast("新密码不能为空")
            return
        }
        // Only the length is compared: "abc12" (5 characters) is rejected and "abcdef" (6) passes.
        if (et_new_password.text.toString().length < 6) {
            showToast("密码必须至少6个字符（包含字母和数字）")
            return
        }
        CommonUtil.hiddenInPutMethod(et_user_name)
        // Arguments go in the order new password, phone, code, and unlike the code request they
        // are not trimmed.
        mPresenter.forgetPassword(et_new_password.text.toString(), et_user_name.text.toString(), et_password.text.toString())
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_forget_password
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * 请求验证码
     *
     * @param telNum
     */
    fun requestVerificationCode(telNum: String) {
        // The button is disabled at once so that repeated taps send no duplicate requests.
        // getVerCodeFail or the timer's onFinish enables it again.
        tv_send.isEnabled = false
        mPresenter.getPhoneNumberCode(3, telNum)
    }


    private var isShowing: Boolean = false// 是否显示密码 默认不显示

    override fun getVerCodeSuccess() {
        timer.start()
    }
    override fun retrievePasswordSuccess() {
        showToast("密码找回成功")
        finish()
    }

    // Nothing happens here, because this screen only resets the password and does not log in.
    override fun loginSuccess(userInfo: UserInfoEntity?) {}

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks that would otherwise update views after the screen is gone.
        timer.cancel()
    }


    override fun getVerCodeFail() {
        tv_send.isEnabled = true
    }

    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(l: Long) {
            tv_send.isEnabled = false
            tv_send.setTextColor(CommonUtil.getColor(R.color.grey_66))
            // Integer division drops the remainder: 59,500 ms left shows "59s".
            tv_send.text = (l / 1000).toString() + "s"
        }

        override fun onFinish() {
            tv_send.isEnabled = true
            tv_send.setTextColor(CommonUtil.getColor(R.color.red_e0))
            tv_send.text = getString(R.string.send_verification_code)
        }
    }

    // One timer instance runs 60,000 ms with 1,000 ms ticks and is started again after each
    // successful code request.
    var timer: MyCountDownTimer = MyCountDownTimer(1000 * 60, 1000)

}
