/*
 * Collects a new phone number and asks the presenter to validate it for the stored user, then
 * hands that number to ModifyPhoneCodeActivity once the presenter reports getVerCodeSuccess. The
 * finish button is enabled only while the input has text. A click copies the text into mobile
 * before calling validateMobile, so the success callback forwards exactly the submitted value. The
 * other PhonePasswordView callbacks do nothing on this screen.
 */
package com.seltavex.topeducation.business.person.modifyphone

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.ModifyPhonePasswordPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.PhonePasswordView
import kotlinx.android.synthetic.main.activity_setting_modify_phone.*

/**
 * Description : 修改手机号
 *
 */
class ModifyPhoneActivity : BaseActivity<PhonePasswordView, ModifyPhonePasswordPresenter>(), PhonePasswordView {
    // Number captured at the last submit; getVerCodeSuccess reads it, and it stays empty until
    // modifyPhone has run once.
    private var mobile = ""
    override fun createPresenter(): ModifyPhonePasswordPresenter = ModifyPhonePasswordPresenter()

    override fun provideContentViewId(): Int = R.layout.activity_setting_modify_phone

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        et_user_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so clearing the field disables the button again at once.
                btn_finish.isEnabled = !TextUtils.isEmpty(et_user_password.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        btn_finish.setOnClickListener { modifyPhone() }
    }

    /**
     *  更改手机号
     */
    private fun modifyPhone() {
        // Second guard alongside the button state, so an empty value never reaches the presenter.
        if (TextUtils.isEmpty(et_user_password.text)) {
            showToast("手机号不能为空")
            return
        }
        // Saved before the call because the asynchronous success callback has no other access to
        // the entered number.
        mobile = et_user_password.text.toString()
        mPresenter.validateMobile(et_user_password.text.toString(), SpUtil.getString("userId", ""))
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Opens with no extras; this screen needs no input.
            context.startActivity(Intent(context, ModifyPhoneActivity::class.java))
        }
    }

    // Finishing first takes this screen off the back stack, so Back from the code screen skips it.
    override fun getVerCodeSuccess() {
        finish()
        ModifyPhoneCodeActivity.start(this, mobile)
    }

    override fun loginSuccess(userInfo: UserInfoEntity?) {
    }

    override fun modifySuccess() {
    }

    override fun getVerCodeFail() {
    }
}
