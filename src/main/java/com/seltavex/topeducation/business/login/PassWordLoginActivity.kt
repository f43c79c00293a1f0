/*
 * Runs a login screen where the user enters an account name and password and must tick a consent
 * box before the credentials go to LoginPresenter.userAccountLogin. initData wires every listener
 * and builds the clickable consent text. A login tap checks the consent flag, then passwordLogin
 * validates the fields and calls the presenter. The presenter answers through the LoginView
 * callbacks, and only loginSuccess acts on this screen: it either routes to BindUserNameActivity
 * or saves the user's details through SpUtil, posts an event and opens MainActivity. isChoose is
 * shared by the checkbox row, the consent text and the login tap.
 */
package com.seltavex.topeducation.business.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.common.WebViewActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.LoginPresenter
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUpdateUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.LoginView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.MyClickableSpan

import org.greenrobot.eventbus.EventBus

//账号密码登录
class PassWordLoginActivity : BaseActivity<LoginView, LoginPresenter>(), LoginView {
    /**
     * Consent state. It starts false, only chooseRule flips it, and the login tap reads it, so
     * login stays blocked until the box has been ticked an odd number of times.
     */
    private var isChoose = false
    /**
     * Records whether the password is currently shown as plain text.
     */
    private var isShowing = false
    /**
     * Assigned in initData; because it is lateinit, reading it before initData runs throws.
     */
    private lateinit var spannableString: SpannableString
    override fun provideContentViewId(): Int {
        return R.layout.activity_pass_word_login
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        val loginWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // The login button is highlighted only when both trimmed fields are non-empty.
                // This is recomputed on user-name and password edits.
                findViewById<TextView>(R.id.tv_login).isSelected = (
                        (findViewById<EditText>(R.id.et_user_name).text.toString().trim()
                            .isNotEmpty()) && (
                            findViewById<EditText>(R.id.et_password).text.toString().trim().isNotEmpty())
                        )
            }
        }
        findViewById<EditText>(R.id.et_user_name).addTextChangedListener(loginWatcher)
        findViewById<EditText>(R.id.et_password).addTextChangedListener(loginWatcher)
        // The selected state set by the watcher only changes how the button looks. This handler
        // runs whether or not the button is selected, so the field checks live in passwordLogin.
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            if (isChoose) {
                BuryPointUtil.bury(this, "login_click")
                passwordLogin()
            } else {
                showToast("请勾选并同意隐私协议")
            }
        }
        findViewById<TextView>(R.id.tv_login_title).paint.isFakeBoldText = true
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_login_cancel)
        // For example, a 30-character consent string gets spans 24 to 30 for the privacy policy,
        // 17 to 23 for the user agreement and 0 to 17 for toggling consent. The string needs at
        // least 13 characters, or the computed start indices go negative and setSpan rejects them.
        spannableString = SpannableString(CommonUtil.getString(R.string.login_user_privacy_policy))
        // Clickable ranges counted from the end: last 6 chars privacy policy, the 6 before user agreement, the rest toggles consent
        spannableString.setSpan(MyClickableSpan(R.color.black, false, object : MyClickableSpan.OnClickListener {
            override fun onClick(view: View) {
                WebViewActivity.start(
                    this@PassWordLoginActivity, "http://app.example/wxshare/#/PrivacyPolicy", "隐私政策"
                )
            }
        }), spannableString.length - 6, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(MyClickableSpan(R.color.black, false, object : MyClickableSpan.OnClickListener {
            override fun onClick(view: View) {
                WebViewActivity.start(
                    this@PassWordLoginActivity, "http://app.example/wxshare/#/UserRule", "用户协议"
                )
            }
        }), spannableString.length - 13, spannableString.length - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(MyClickableSpan(R.color.black, false, object : MyClickableSpan.OnClickListener {
            override fun onClick(view: View) {
                chooseRule()
            }
        }), 0, spannableString.length - 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod lets the text view pass taps to the clickable spans. The transparent
        // highlight hides the selection colour when a span is tapped.
        findViewById<TextView>(R.id.tv_login_user_privacy_policy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_login_user_privacy_policy).highlightColor = CommonUtil.getColor(R.color.transparent)
        findViewById<TextView>(R.id.tv_login_user_privacy_policy).text = spannableString
        // Uses the same icon mapping as chooseRule but does not toggle, so the checkbox matches
        // isChoose when the screen is built.
        if (isChoose) {
            findViewById<ImageView>(R.id.iv_choose).setImageResource(R.mipmap.icon_choose_group_sel)
        } else {
            findViewById<ImageView>(R.id.iv_choose).setImageResource(R.mipmap.icon_choose_group_no_sel)

        }
        // A tap on the whole rule row and a tap on the leading part of the consent text both go
        // through chooseRule, so they toggle the same flag.
        findViewById<LinearLayout>(R.id.ll_rule).setOnClickListener {
            chooseRule()
        }
        // Switching to verification-code login only finishes this screen, which returns to the
        // activity below it in the back stack.
        findViewById<TextView>(R.id.tv_verification_login).setOnClickListener {
            finish()

        }
        findViewById<TextView>(R.id.tv_forget).setOnClickListener {
            ForgetPasswordActivity.start(this@PassWordLoginActivity)

        }
        // isShowing starts false (the field is masked), so the first tap reveals the password and
        // the next one masks it again, alternating from then on.
        findViewById<ImageView>(R.id.iv_eyes).setOnClickListener {
            if (!isShowing) {
                findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_eyes).setImageDrawable(CommonUtil.getDrawable(R.mipmap.login_icon_open))
                findViewById<TextView>(R.id.tv_eyes).setText(R.string.cw_password_hide)
            } else {
                findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_eyes).setImageDrawable(CommonUtil.getDrawable(R.mipmap.login_icon_close))
                findViewById<TextView>(R.id.tv_eyes).setText(R.string.cw_password_show)
            }
            isShowing = !isShowing
        }
    }

    /**
     * Flips consent and redraws the checkbox icon to match; two calls restore the original state.
     */
    fun chooseRule() {
        isChoose = !isChoose
        if (isChoose) {
            findViewById<ImageView>(R.id.iv_choose).setImageResource(R.mipmap.icon_choose_group_sel)
        } else {
            findViewById<ImageView>(R.id.iv_choose).setImageResource(R.mipmap.icon_choose_group_no_sel)

        }
    }

    /**
     * The checks run in order and stop at the first failure: empty name, then empty password, then
     * a password shorter than 6 characters. The length check counts raw characters, spaces
     * included, and only the lower bound is checked here.
     */
    private fun passwordLogin() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_user_name).text)){
            showToast("账号名不能为空")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text)){
            showToast("密码不能为空")
            return
        }
        if (findViewById<EditText>(R.id.et_password).text.length<6){
            showToast("密码必须为6-20字符")
            return
        }
        // Both values are read without trimming, so any leading or trailing spaces reach the
        // presenter exactly as typed.
        CommonUtil.hiddenInPutMethod(findViewById<EditText>(R.id.et_user_name))
        var userName = findViewById<EditText>(R.id.et_user_name).text.toString()
        var password = findViewById<EditText>(R.id.et_password).text.toString()
        mPresenter.userAccountLogin(userName, password)
    }

    /**
     * This verification-code callback and the two that follow take no action on this screen.
     */
    override fun getVerCodeSuccess() {

    }

    override fun getVerCodeFail() {
    }

    override fun retrievePasswordSuccess() {
    }

    /**
     * A null userInfo does nothing. A new user goes to BindUserNameActivity only while the
     * is_guide_login_page flag in SpUpdateUtil is false, and in that case nothing is stored and
     * this screen stays open. Otherwise the session fields are saved before the event is posted
     * and MainActivity starts, and the activity finishes last.
     */
    override fun loginSuccess(userInfo: UserInfoEntity?) {
        userInfo?.let {
            if (it.isHasNew && !SpUpdateUtil.getBoolean("is_guide_login_page", false)) {
                BindUserNameActivity.start(this, userInfo)
            } else {
                SpUtil.putString("userId", it.uid.toString())
                SpUtil.putString("userName", it.nickName.toString())
                SpUtil.putString("userImg", it.avatarUrl.toString())
                SpUtil.putString("sysRole", it.sysRole.toString())
                SpUtil.putString("userInfo", Gson().toJson(it))
                SpUtil.putString("user_identify", it.identity.toString())
                EventBus.getDefault().post(MessageEvent(101))
                MainActivity.start(this)
                finish()
            }
        }

    }

    /**
     * Launches the screen with a plain Intent that carries no extras and sets no flags. A
     * non-Activity context would need FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, PassWordLoginActivity::class.java)
            context.startActivity(starter)
        }
    }

}
