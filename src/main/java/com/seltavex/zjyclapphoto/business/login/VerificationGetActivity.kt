/*
 * Runs a phone-entry screen that asks for a verification code before moving to
 * VerificationLoginActivity. As the user types, the number is grouped 3-4-4 with spaces. The
 * button image turns blue for non-empty input, but its click is gated by DateUtil.isClickEnable.
 * getPhoneCode checks that the number is non-empty and the agreement is ticked, then strips spaces
 * before calling the presenter. Pressing back twice within one second closes every activity
 * through CCApp.
 */
package com.seltavex.zjyclapphoto.business.login

import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.widget.Toast

import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.CCApp
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.common.WebViewActivity
import com.seltavex.zjyclapphoto.persenter.LoginPresenter
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DateUtil
import com.seltavex.zjyclapphoto.view.LoginView
import com.seltavex.zjyclapphoto.widget.MyClickableSpan
import kotlinx.android.synthetic.main.pp_activity_verification_get.*

class VerificationGetActivity : BaseActivity<LoginView, LoginPresenter>(), LoginView {
    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_verification_get
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initView() {
        hideLoading()
    }

    private var isChoose: Boolean = false
    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }

        btn_getCode.setOnClickListener {
            if (DateUtil.isClickEnable())
                getPhoneCode()
        }
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Changes only the image, and the button stays clickable when the field is empty.
                // getPhoneCode rejects empty input with a toast.
                if (!TextUtils.isEmpty(et_phone.text))
                    btn_getCode.setImageResource(R.mipmap.pp_icon_btn_login_blue)
                else
                    btn_getCode.setImageResource(R.mipmap.pp_icon_btn_login_grey)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Spaces are added only when a single character is inserted, so deletions and
                // pastes are left as typed. Typing the third digit turns "138" into "138 ", and
                // the eighth trimmed character turns "138 1234" into "138 1234 ". The setText call
                // reports a count equal to the whole new length, which is not 1, so it does not
                // re-trigger the insertion.
                if (count == 1) {
                    val length = s.toString().trim().length
                    if (length == 3 || length == 8) {
                        et_phone.setText(s.toString().trim() + " ")
                        // setText moves the cursor to the start, so this puts it back at the end
                        // for further typing.
                        et_phone.setSelection(et_phone.text.toString().length)
                    }
                }
            }

        })

        // Builds the same two end-relative link ranges as LoginActivity, so the same
        // resource-string dependency applies.
        val spannableString = SpannableString(CommonUtil.getString(R.string.pp_login_user_privacy_policy))
        spannableString.setSpan(MyClickableSpan(R.color.pp_black, false) {
            WebViewActivity.start(this@VerificationGetActivity, "http://app.photoservice.example/wxshare/#/ClapPrivacyPolicy", "隐私政策")
        }, spannableString.length - 6, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(MyClickableSpan(R.color.pp_black, false) {
            WebViewActivity.start(this@VerificationGetActivity, "http://app.photoservice.example/wxshare/#/ClapUserRule", "用户协议")

        }, spannableString.length - 13, spannableString.length - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_login_user_privacy_policy.movementMethod = LinkMovementMethod.getInstance()

        tv_login_user_privacy_policy.highlightColor = CommonUtil.getColor(R.color.pp_transparent)

        tv_login_user_privacy_policy.text = spannableString

        if (isChoose)
            iv_choose.setImageResource(R.mipmap.pp_icon_choose_group_sel)
        else
            iv_choose.setImageResource(R.mipmap.pp_icon_choose_group_no_sel)
        // The whole row toggles the agreement, not just the icon. getPhoneCode reads this flag.
        ll_rule.setOnClickListener {
            isChoose = !isChoose
            if (isChoose)
                iv_choose.setImageResource(R.mipmap.pp_icon_choose_group_sel)
            else
                iv_choose.setImageResource(R.mipmap.pp_icon_choose_group_no_sel)
        }
    }

    private fun getPhoneCode() {
        if (TextUtils.isEmpty(et_phone.text)) {
            showToast("请输入手机号")
            return
        }
        if (!isChoose) {
            showToast("请勾选协议")
            return
        }
        // Spaces are stripped, so "138 1234 5678" is sent as "13812345678".
        mPresenter.getPhoneNumberCode(1, et_phone.text.toString().replace(" ", ""))
    }


    override fun getVerCodeSuccess() {
        // Passes the digits without spaces, the same value that was sent to the presenter.
        VerificationLoginActivity.start(this, et_phone.text.toString().replace(" ", ""))
    }

    override fun getVerCodeFail() {
    }

    override fun loginSuccess(entity: UserInfoEntity?) {
    }
    // Holds the time of the last back press that showed the exit toast, and starts at 0.
    private var time: Long = 0
    override fun onBackPressed() {
        // The first press, or any press more than 1000 ms after the last one, shows the toast and
        // records the time. A second press within 1000 ms, for example at t+800, finishes all
        // activities instead of going back.
        if (System.currentTimeMillis() - time > 1000) {
            Toast.makeText(this, getString(R.string.pp_app_out), Toast.LENGTH_SHORT).show()
            time = System.currentTimeMillis()

        } else {
            CCApp.getInstance().finishAllActivity()
        }
    }
}
