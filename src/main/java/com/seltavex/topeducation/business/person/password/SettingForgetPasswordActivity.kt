/*
 * Resets the account password with a verification code sent to the user's phone. initData reads
 * the phone and elibom extras that start() puts in the intent, shows the phone and passes elibom
 * to the presenter both when asking for a code and when submitting the reset. Tapping tv_send
 * disables it and requests a code; the presenter then calls getVerCodeSuccess, which starts the
 * 60-second countdown, or getVerCodeFail, which re-enables the button. btn_finish is enabled only
 * while both fields hold text, forgetPassword re-checks them, and modifySuccess closes the screen.
 */
package com.seltavex.topeducation.business.person.password

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.ModifyPhonePasswordPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.view.PhonePasswordView
import kotlinx.android.synthetic.main.activity_setting_forget_password.*

class SettingForgetPasswordActivity : BaseActivity<PhonePasswordView, ModifyPhonePasswordPresenter>(), PhonePasswordView {

    override fun createPresenter(): ModifyPhonePasswordPresenter {
        return ModifyPhonePasswordPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_setting_forget_password
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        phone = intent.getStringExtra("phone").toString()
        elibom = intent.getStringExtra("elibom").toString()
        tv_phone_number.text = "手机号\t" + phone

        iv_back.setOnClickListener {
            finish()
        }
        btn_finish.setOnClickListener {
            forgetPassword()
        }
        tv_send.setOnClickListener {
            // The button is disabled before the request so repeated taps cannot start several
            // requests; it is enabled again only by getVerCodeFail or by the timer's onFinish.
            tv_send.isEnabled = false
            mPresenter.getPhoneNumberCode(3, elibom)
        }
        iv_eyes.setOnClickListener {
            // isShowing is flipped after the branch runs, so it tells whether the password is shown;
            // it starts false (masked), so the first tap reveals the password.
            if (!isShowing) {
                //明文
                et_user_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_eyes.setImageDrawable(CommonUtil.getDrawable(R.mipmap.login_icon_open))
                tv_eyes.setText(R.string.cw_password_hide)
            } else {
                //密文
                et_user_password.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_eyes.setImageDrawable(CommonUtil.getDrawable(R.mipmap.login_icon_close))
                tv_eyes.setText(R.string.cw_password_show)
            }
            isShowing = !isShowing
        }
        et_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Both watchers compute the same expression, so the button follows both fields
                // whichever one changed; e.g. code "1234" with an empty new password leaves it
                // disabled.
                btn_finish.isEnabled = !TextUtils.isEmpty(et_password.text) && !TextUtils.isEmpty(et_user_password.text)
            }

        })
        et_user_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                btn_finish.isEnabled = !TextUtils.isEmpty(et_password.text) && !TextUtils.isEmpty(et_user_password.text)
            }

        })
    }

    // Checks in order (code present, new password present, new password length) and stops at the
    // first failure with its message; e.g. "abc12" has 5 characters and is rejected, while
    // "abc123" reaches the presenter.
    private fun forgetPassword() {
        if (TextUtils.isEmpty(et_password.text.toString())) {
            showToast("验证码不能为空")
            return
        }
        if (TextUtils.isEmpty(et_user_password.text.toString())) {
            showToast("新密码不能为空")
            return
        }
        if (et_user_password.text.toString().length < 6) {
            showToast("密码必须至少6个字符（包含字母和数字）")
            return
        }
        // Arguments go in the order new password, elibom, verification code.
        mPresenter.forgetPassword(et_user_password.text.toString(), elibom, et_password.text.toString())
    }

    override fun getVerCodeSuccess() {
        // Runs after a successful code request; from here the countdown keeps tv_send disabled
        // until it finishes.
        timer?.start()
    }

    override fun getVerCodeFail() {
        tv_send.isEnabled = true
    }

    override fun modifySuccess() {
        showToast("密码找回成功")
        finish()
    }

    override fun loginSuccess(userInfo: UserInfoEntity?) {

    }

    // While running, the countdown controls tv_send: each tick disables it, greys it and shows the
    // whole seconds left, and onFinish restores the red send label and enables it again.
    inner class MyCountDownTimer constructor(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            tv_send.isEnabled = false
            tv_send.setTextColor(CommonUtil.getColor(R.color.grey_66))
            // Integer division truncates, so 59,400 ms left shows "59s".
            tv_send.text = (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            tv_send.isEnabled = true
            tv_send.setTextColor(CommonUtil.getColor(R.color.red_e0))
            tv_send.text = getString(R.string.send_verification_code)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls from updating views after the
        // activity is destroyed.
        timer.cancel()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, phone: String?, elibom: String?) {
            val intent = Intent(context, SettingForgetPasswordActivity::class.java).putExtra("phone", phone).putExtra("elibom", elibom)
            context.startActivity(intent)
        }
    }

    private var isShowing: Boolean = false
    var phone: String? = ""
    var elibom: String? = ""
    // Built once with the activity (60,000 ms total, one tick per 1,000 ms) and reused for every
    // successful code request.
    var timer: MyCountDownTimer = MyCountDownTimer(60 * 1000, 1000)

}
