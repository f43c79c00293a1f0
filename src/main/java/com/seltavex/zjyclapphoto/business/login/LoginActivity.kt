/*
 * Runs a phone-number and verification-code login screen. The username field alone enables the
 * send button, and login needs both fields to be non-blank. Sending asks LoginPresenter for a
 * code; on success the 60-second countdown locks the send button, and on failure the button is
 * enabled again at once. Login goes ahead only after the agreement checkbox is ticked. A non-null
 * result stores the uid and opens MainActivity.
 */
package com.seltavex.zjyclapphoto.business.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod

import com.seltavex.zjyclapphoto.MainActivity
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.common.WebViewActivity
import com.seltavex.zjyclapphoto.persenter.LoginPresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.SpUtil
import com.seltavex.zjyclapphoto.view.LoginView
import com.seltavex.zjyclapphoto.widget.MyClickableSpan
import kotlinx.android.synthetic.main.pp_activity_login.*

class LoginActivity : com.seltavex.zjyclapphoto.base.activity.BaseActivity<LoginView, LoginPresenter>(), LoginView {

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_login
    }

    override fun initView() {
        hideLoading()

    }

    private lateinit var spannableString: SpannableString
    private var isChoose: Boolean = false

    // Counts down 60000 ms in 1000 ms steps, so it shows roughly one label per second. Only
    // getVerCodeSuccess starts it, and onDestroy cancels it.
    var timer: MyCountDownTimer = MyCountDownTimer(60000, 1000)

    override fun initData() {
        // Reads the extra that start stores under "type". The field keeps its empty default only
        // until this line runs.
        type = intent.getStringExtra("type")

        et_user_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank input counts as empty after trimming, so "   " enables neither button.
                // Login also needs the code field to hold text.
                tv_send.isEnabled = s.toString().trim().isNotEmpty()
                bt_login.isEnabled = s.toString().trim().isNotEmpty() && et_password.text.toString().trim().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Applies the same rule as the username watcher, so an edit to either field
                // recomputes the login button.
                bt_login.isEnabled = et_user_name.text.toString().trim().isNotEmpty() && s.toString().trim().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        tv_send.setOnClickListener {
            // requestVerificationCode disables the button before the request, and focus moves to
            // the field where the code is typed.
            requestVerificationCode(et_user_name.text.toString().trim())
            et_password.requestFocus()
        }
        //验证码登录
        bt_login.setOnClickListener {
            // Without the ticked agreement, nothing is sent and only a toast appears. The code
            // field is passed untrimmed, unlike the phone number.
            if (isChoose) {
                verificationCodeLogin(et_user_name.text.toString().trim(), et_password.text.toString())
                CommonUtil.hiddenInPutMethod(et_user_name)
            } else {
                showToast("请勾选并同意隐私协议")
            }
        }
        iv_back.setOnClickListener {
            finish()
        }
        iv_back.setImageResource(R.mipmap.pp_icon_nav_back_black)
//        登录协议
        spannableString = SpannableString(CommonUtil.getString(R.string.pp_login_user_privacy_policy))
        spannableString.setSpan(MyClickableSpan(R.color.pp_black, false) {
            WebViewActivity.start(this@LoginActivity, "http://app.photoservice.example/wxshare/#/ClapPrivacyPolicy", "隐私政策")
        }, spannableString.length - 6, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(MyClickableSpan(R.color.pp_black, false) {
            WebViewActivity.start(this@LoginActivity, "http://app.photoservice.example/wxshare/#/ClapUserRule", "用户协议")

        }, spannableString.length - 13, spannableString.length - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The clickable spans only receive taps once a LinkMovementMethod is set. The transparent
        // highlight hides the pressed-link background.
        tv_login_user_privacy_policy.movementMethod = LinkMovementMethod.getInstance()

        tv_login_user_privacy_policy.highlightColor = CommonUtil.getColor(R.color.pp_transparent)

        tv_login_user_privacy_policy.text = spannableString
        // isChoose is still false here, so this shows the unticked icon to match the flag.
        if (isChoose)
            iv_choose.setImageResource(R.mipmap.pp_icon_choose_group_sel)
        else
            iv_choose.setImageResource(R.mipmap.pp_icon_choose_group_no_sel)
        // Flips the flag and the icon together, so the image always reflects what the login click
        // checks.
        iv_choose.setOnClickListener {
            isChoose = !isChoose
            if (isChoose)
                iv_choose.setImageResource(R.mipmap.pp_icon_choose_group_sel)
            else
                iv_choose.setImageResource(R.mipmap.pp_icon_choose_group_no_sel)
        }
        tv_password_login.setOnClickListener {
        }

    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    // Starts as an empty string and is replaced in initData by the intent extra.
    private var type: String? = ""


    companion object {
        /**
         * Puts type under the "type" extra that initData reads. It defaults to an empty string
         * when the caller omits it.
         */
        @JvmStatic
        fun start(context: Context, type: String = "") {
            val intent = Intent(context, LoginActivity::class.java).putExtra("type", type)
            context.startActivity(intent)
        }
    }


    /**
     * 发送验证码
     */
    private fun requestVerificationCode(telNum: String) {
        // Disabling the button first stops repeated taps from sending more requests. Either
        // getVerCodeFail or the timer's onFinish enables it again.
        tv_send.isEnabled = false
        // Passes 1 as the first argument, the same value VerificationGetActivity sends.
        mPresenter.getPhoneNumberCode(1, telNum)
    }


    /***
     * 验证码登录
     */
    fun verificationCodeLogin(phone: String, code: String) {
        mPresenter.login(phone, code)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onTick and onFinish from touching the views after the
        // activity is gone.
        timer.cancel()
    }

    override fun getVerCodeFail() {
        tv_send.isEnabled = true
    }

    override fun getVerCodeSuccess() {
        timer.start()
    }

    override fun loginSuccess(entity: UserInfoEntity?) {
        // A null entity leaves the user on this screen with nothing saved.
        if (entity != null) {
            // Saves the uid through SpUtil under the key "userId".
            SpUtil.putString("userId", entity.uid)
            MainActivity.start(this)
        }
    }

    // Declared inner so its callbacks can reach tv_send and getString on the activity.
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {


        override fun onTick(lm: Long) {
            tv_send.isEnabled = false
            tv_send.setTextColor(CommonUtil.getColor(R.color.pp_grey_66))
            // lm is the remaining time in milliseconds, and integer division truncates it. For
            // example, 59400 becomes "59s".
            tv_send.text = (lm / 1000).toString() + "s"
        }

        /**
         * Restores the enabled state, the red colour and the original label that onTick replaced.
         */
        override fun onFinish() {
            tv_send.isEnabled = true
            tv_send.setTextColor(CommonUtil.getColor(R.color.pp_red_e0))
            tv_send.text = getString(R.string.pp_send_verification_code)
        }
    }
}
