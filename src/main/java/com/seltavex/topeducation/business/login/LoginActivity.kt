/*
 * Drives the phone-number and verification-code login screen. Text watchers format the phone
 * number and decide whether the send and login controls are active. The send control asks
 * LoginPresenter for a code, and the login control, only once the agreement is ticked, submits the
 * phone and code to the presenter. The presenter answers through the LoginView callbacks:
 * getVerCodeSuccess starts the 60-second countdown on the send label, getVerCodeFail re-enables
 * it, and loginSuccess either routes to BindUserNameActivity or stores the user and opens
 * MainActivity. The agreement text is a SpannableString whose clickable ranges are counted back
 * from its end.
 */
package com.seltavex.topeducation.business.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.core.widget.doAfterTextChanged

import com.google.gson.Gson
import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.common.WebViewActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.LoginPresenter
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.SpUpdateUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.LoginView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.MyClickableSpan
import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus

/**
 * @description:登录第一页。可以短信登陆也可以密码登陆
 **/
class LoginActivity : BaseActivity<LoginView, LoginPresenter>(), LoginView {
    private var type: String? = ""
    /**
     * Agreement acceptance; starts false, is flipped only by chooseRule, and gates the login
     * click.
     */
    private var isChoose = false
    /**
     * Created with the activity but started only from getVerCodeSuccess; 60000 ms in 1000 ms steps
     * drives the seconds shown on the send label.
     */
    var timer = MyCountDownTimer(60000, 1000)
    /**
     * When true, the back icon opens MainActivity before finishing.
     */
    private var isFirstEnter: Boolean = false
    /**
     * Assigned in initData before any span is set on it, so it must not be read earlier.
     */
    private lateinit var spannableString: SpannableString

    override fun provideContentViewId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        type = intent.getStringExtra("type")
        isFirstEnter = intent.getBooleanExtra("isFirstEnter", false)
        et_user_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Reformats only when exactly one character was typed, so deletions and pastes keep
            // their text. It rewrites only if the formatted length differs, then puts the cursor
            // at the end. The nested call from setText arrives with count equal to the whole new
            // length, so it does not reformat again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(et_user_name.text)) {
                    var phone = CommonUtil.insertBlack(et_user_name.text.toString())
                    if (count == 1) {
                        if (phone.length != et_user_name.text.length) {
                            et_user_name.setText(phone)
                            et_user_name.setSelection(phone.length)
                        }
                    }

                }
            }

            // Send needs a non-blank phone, and login is marked selected only when both fields are
            // non-blank. This is visual only, because the login click checks the agreement and
            // empty fields itself.
            override fun afterTextChanged(s: Editable?) {
                tv_send.isEnabled = s.toString().trim().isNotEmpty()
                tv_login.isSelected = s.toString().trim().isNotEmpty() && et_password.text.toString().trim().isNotEmpty()
            }
        })
        // Applies the same two-field rule from the code box, so an edit in either box updates the
        // login state.
        et_password.doAfterTextChanged {
            tv_login.isSelected = et_user_name.text.toString().trim().isNotEmpty() && et_password.text.toString().trim().isNotEmpty()
        }

        tv_send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Trimmed but still holding display blanks; requestVerificationCode strips them
                // before sending.
                var phone: String = et_user_name.text.toString()
                requestVerificationCode(phone.trim())
                et_password.requestFocus()
            }
        })

        tv_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // DateUtil.isClickEnable filters repeated taps, and a rejected tap does nothing.
                // Without the agreement only a toast appears and no request is made.
                if (DateUtil.isClickEnable()) {
                    if (isChoose) {
                        BuryPointUtil.bury(this@LoginActivity, "login_click")
                        verificationCodeLogin()
                        CommonUtil.hiddenInPutMethod(et_user_name)
                    } else {
                        showToast("请勾选并同意隐私协议")
                    }
                }
            }

        })
        tv_login_title.paint.isFakeBoldText = true
        // Setting is_guide_login_page makes later loginSuccess calls skip BindUserNameActivity
        // even for new users.
        iv_back.setOnClickListener {
            if (isFirstEnter) {
                MainActivity.start(this)
            }
            SpUpdateUtil.putBoolean("is_guide_login_page", true)
            finish()
        }

        iv_back.setImageResource(R.mipmap.icon_login_cancel)
        spannableString = SpannableString(CommonUtil.getString(R.string.login_user_privacy_policy))
        val span = MyClickableSpan(R.color.black, false, object : MyClickableSpan.OnClickListener {
            override fun onClick(v: View) {
                WebViewActivity.start(
                    this@LoginActivity,
                    "http://app.site.example/wxshare/#/PrivacyPolicy",
                    "隐私政策"
                )
            }
        })
        // The privacy-policy link covers the last six characters of the resource text; for a
        // 30-character string that is indices 24 to 30.
        spannableString.setSpan(
            span,
            spannableString.length - 6,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val span2 = MyClickableSpan(R.color.black, false, object : MyClickableSpan.OnClickListener {
            override fun onClick(v: View) {
                WebViewActivity.start(
                    this@LoginActivity,
                    "http://app.site.example/wxshare/#/UserRule",
                    "用户协议"
                )
            }
        })

        // The user-agreement link runs from length minus 13 to length minus 7, leaving one
        // character between the links; with length 30 that is 17 to 23. Changing the resource text
        // means these offsets must still match it.
        spannableString.setSpan(
            span2,
            spannableString.length - 13,
            spannableString.length - 7,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val spanColor = MyClickableSpan(R.color.black, false, object : MyClickableSpan.OnClickListener {
            override fun onClick(v: View) {
                chooseRule()
            }
        })

        // Everything before the user-agreement link toggles the agreement, as tapping ll_rule
        // does; with length 30 that is 0 to 17.
        spannableString.setSpan(
            spanColor,
            0,
            spannableString.length - 13,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is what lets the spans receive taps, and the transparent highlight
        // hides the press colour.
        tv_login_user_privacy_policy.movementMethod = LinkMovementMethod.getInstance()
        tv_login_user_privacy_policy.highlightColor = CommonUtil.getColor(R.color.transparent)
        tv_login_user_privacy_policy.text = spannableString

        if (isChoose) {
            iv_choose.setImageResource(R.mipmap.icon_choose_group_sel)
        } else {
            iv_choose.setImageResource(R.mipmap.icon_choose_group_no_sel)
        }

        //选中规则
        ll_rule.setOnClickListener {
            chooseRule()
        }

        //切换登录方式
        tv_password_login.setOnClickListener {
            PassWordLoginActivity.start(this)
        }
    }

    /**
     * Flips acceptance and swaps the icon; reached from ll_rule and from the leading span of the
     * agreement text.
     */
    fun chooseRule() {
        isChoose = !isChoose
        if (isChoose) {
            iv_choose.setImageResource(R.mipmap.icon_choose_group_sel)
        } else {
            iv_choose.setImageResource(R.mipmap.icon_choose_group_no_sel)
        }
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun retrievePasswordSuccess() {
    }

    /**
     * Disables send at once so a second tap cannot fire another request. getVerCodeFail or the
     * countdown's onFinish enables it again.
     */
    private fun requestVerificationCode(telNum: String) {
        tv_send.isEnabled = false
        mPresenter.getPhoneNumberCode(1, CommonUtil.replaceBlank(telNum))
    }

    /**
     * A null userInfo leaves the screen unchanged. A new user goes to BindUserNameActivity unless
     * is_guide_login_page was set, and this screen stays open. Otherwise the fields and the whole
     * entity as Gson JSON are saved, MessageEvent(101) is posted, and MainActivity replaces this
     * screen.
     */
    override fun loginSuccess(userInfo: UserInfoEntity?) {
        if (userInfo != null) {
            if (userInfo.isHasNew && !SpUpdateUtil.getBoolean("is_guide_login_page", false)) {
                BindUserNameActivity.start(this, userInfo)
            } else {
                tv_send.isEnabled = true
                SpUtil.putString("userId", userInfo.uid.toString())
                SpUtil.putString("userName", userInfo.nickName.toString())
                SpUtil.putString("userImg", userInfo.avatarUrl.toString())
                SpUtil.putString("sysRole", userInfo.sysRole.toString())
                SpUtil.putString("userInfo", Gson().toJson(userInfo))
                SpUtil.putString("user_identify", userInfo.identity.toString())
                EventBus.getDefault().post(MessageEvent(101))
                MainActivity.start(this)
                finish()
            }
        }
    }

    /**
     * Checks only for empty fields, phone first; blanks are removed from the phone while the code
     * is sent as typed.
     */
    fun verificationCodeLogin() {
        if (TextUtils.isEmpty(et_user_name.text)) {
            showToast("手机号不能为空")
            return
        }
        if (TextUtils.isEmpty(et_password.text)) {
            showToast("验证码不能为空")
            return
        }
        mPresenter.login(
            CommonUtil.replaceBlank(et_user_name.text.toString()),
            et_password.text.toString()
        )
    }

    /**
     * Inner so it can reach the activity's views. Each tick keeps send disabled and shows whole
     * seconds left, so 42000 ms shows 42s. onFinish re-enables send with the red colour and the
     * original label.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(lm: Long) {
            tv_send.isEnabled = false
            tv_send.setTextColor(CommonUtil.getColor(R.color.grey_66))
            tv_send.text = (lm / 1000).toString() + "s"
        }

        override fun onFinish() {
            tv_send.isEnabled = true
            tv_send.setTextColor(CommonUtil.getColor(R.color.red_f8))
            tv_send.text = getString(R.string.send_verification_code)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from touching views after the activity is destroyed.
        timer.cancel()
    }

    override fun getVerCodeFail() {
        tv_send.isEnabled = true

    }

    override fun getVerCodeSuccess() {
        // The countdown starts only after the presenter reports the code was sent.
        timer.start()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, type: String? = "", isFirstEnter: Boolean = false) {
            // Both extras are always put, so initData reads an empty type and false when callers
            // leave out the arguments.
            var intent = Intent(context, LoginActivity::class.java)
                .putExtra("type", type)
                .putExtra("isFirstEnter", isFirstEnter)
            context.startActivity(intent)
        }
    }
}
