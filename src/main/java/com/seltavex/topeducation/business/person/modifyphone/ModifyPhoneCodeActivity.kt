/*
 * Second step of changing the phone number: it shows the number from the "mobile" extra with its
 * middle masked, requests a verification code as soon as it opens, and submits the typed code with
 * that number to modifyMobile. tv_send is disabled while a request is pending. getVerCodeSuccess
 * starts a 60-second countdown that keeps tv_send disabled and shows the remaining seconds, while
 * getVerCodeFail re-enables it at once. On modifySuccess it posts a MessageEvent on the default
 * EventBus and closes. onDestroy cancels the countdown.
 */
package com.seltavex.topeducation.business.person.modifyphone

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.ModifyPhonePasswordPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.PhonePasswordView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_setting_modify_phone_verification.*
import org.greenrobot.eventbus.EventBus

/**
 * 修改手机验证码页面
 */
class ModifyPhoneCodeActivity : BaseActivity<PhonePasswordView, ModifyPhonePasswordPresenter>(), PhonePasswordView {
    /**
     * Counts down 60000 ms in 1000 ms ticks. It is created once and restarted by each successful
     * code request.
     */
    private var timer: MyCountDownTimer = MyCountDownTimer(60000, 1000)
    private var mobile: String? = ""

    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(lm: Long) {
            tv_send.isEnabled = false
            tv_send.setTextColor(CommonUtil.getColor(R.color.grey_66))
            // Integer division drops the fraction, so lm = 42500 shows "42s".
            tv_send.text = "${lm / 1000}s"
        }

        /**
         * Restores the clickable state and default label once the full minute has passed.
         */
        override fun onFinish() {
            tv_send.isEnabled = true
            tv_send.setTextColor(CommonUtil.getColor(R.color.red_e0))
            tv_send.text = getString(R.string.send_verification_code)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, mobile: String?) {
            // The "mobile" key must match the one read in initData.
            val intent = Intent(context, ModifyPhoneCodeActivity::class.java).putExtra("mobile", mobile)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): ModifyPhonePasswordPresenter = ModifyPhonePasswordPresenter()

    override fun provideContentViewId(): Int = R.layout.activity_setting_modify_phone_verification

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        // Null if the activity was started without the extra.
        mobile = intent.getStringExtra("mobile")
        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_finish.isEnabled = !TextUtils.isEmpty(et_password.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        btn_finish.setOnClickListener { modifyPhone() }
        tv_send.setOnClickListener { getPhoneVerificationCode() }
        // Keeps the first three and last three characters. For example, "12345678901" is shown as
        // "123****901".
        if (mobile != null) tv_phone_number.text = "短信验证码已发送至 \t${mobile?.substring(0, 3)}****${mobile?.substring(mobile?.length!! - 3, mobile?.length!!)}"
        // Requests a code immediately, so the user does not have to tap tv_send on arrival.
        getPhoneVerificationCode()
    }

    /**
     *  发送手机验证码
     */
    private fun getPhoneVerificationCode() {
        // Disabled until the presenter calls back, which blocks repeated taps. Success hands
        // control to the timer, and failure re-enables it.
        tv_send.isEnabled = false
        mPresenter.getPhoneNumberCode(2, mobile)
    }

    /**
     *  修改手机号
     */
    private fun modifyPhone() {
        if (TextUtils.isEmpty(et_password.text)) {
            showToast("手机号不能为空")
            return
        }
        // Sends the entered code, the number from the extra and the stored userId together.
        mPresenter.modifyMobile(et_password.text.toString(), mobile, SpUtil.getString("userId", ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further onTick calls from touching this activity's views after it is destroyed.
        timer.cancel()
    }

    override fun getVerCodeFail() {
        tv_send.isEnabled = true
    }

    override fun getVerCodeSuccess() {
        timer.start()
    }

    override fun modifySuccess() {
        showToast("修改手机号成功")
        // Posted before finish so the event goes out while the activity is still alive.
        EventBus.getDefault().post(MessageEvent(3034))
        finish()
    }

    override fun loginSuccess(userInfo: UserInfoEntity?) {
    }
}
