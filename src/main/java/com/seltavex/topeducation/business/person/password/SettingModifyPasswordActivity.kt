/*
 * Changes the password when the user enters the current password and a new one. initData reads the
 * phone and elibom extras, shows the phone, and wires the two fields so that btn_finish is enabled
 * only while both hold text. modifyPassword re-checks the fields and enforces a minimum length
 * before the presenter is asked to change the password, and modifySuccess shows a toast and closes
 * the screen. tv_forget hands phone and elibom to the code-based reset screen.
 */
package com.seltavex.topeducation.business.person.password

import android.content.Context
import android.content.Intent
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
import kotlinx.android.synthetic.main.activity_setting_modify_password.*

class SettingModifyPasswordActivity : BaseActivity<PhonePasswordView, ModifyPhonePasswordPresenter>(), PhonePasswordView {

    override fun createPresenter(): ModifyPhonePasswordPresenter {
        return ModifyPhonePasswordPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_setting_modify_password
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        phone = intent.getStringExtra("phone").toString()
        elibom = intent.getStringExtra("elibom").toString()
        tv_phone_number.text = "手机号\t" + phone
        et_user_old_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The same expression runs in both watchers, so editing either field re-evaluates
                // the button against both.
                btn_finish.isEnabled = !TextUtils.isEmpty(et_user_old_password.text) && !TextUtils.isEmpty(et_user_password.text)
            }

        })


        et_user_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                btn_finish.isEnabled = !TextUtils.isEmpty(et_user_old_password.text) && !TextUtils.isEmpty(et_user_password.text)
            }

        })
        tv_forget.setOnClickListener {
            // Passes phone and elibom on, because the reset screen needs elibom to request a code;
            // this screen then finishes, so Back does not return to it.
            SettingForgetPasswordActivity.start(this, phone, elibom)
            finish()
        }

        btn_finish.setOnClickListener {
            modifyPassword()
        }

        // The old-password field is switched to plain display once here; the eye toggle below
        // changes only the new-password field.
        et_user_old_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
        iv_eyes.setOnClickListener {
            // isShowing starts false and is flipped after the branch, so the first tap reveals the
            // new password and the next masks it again.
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
    }

    // Checks that the old and new passwords are not empty (both show the same message), then
    // checks the new password's length; e.g. a new password of "12345" is rejected and "123456" is
    // sent.
    private fun modifyPassword() {
        if (TextUtils.isEmpty(et_user_old_password.text)) {
            showToast("密码不能为空")
            return
        }
        if (TextUtils.isEmpty(et_user_password.text)) {
            showToast("密码不能为空")
            return
        }
        // This line is reached only with a non-empty new password, so the length test alone
        // decides.
        if (!TextUtils.isEmpty(et_user_password.text) && et_user_password.text.toString().length < 6) {
            showToast("密码必须至少6个字符（包含字母和数字）")
            return
        }
        // Only the old and new passwords are sent, in that order; elibom is not part of this
        // request.
        mPresenter.modifyPassword(et_user_old_password.text.toString(), et_user_password.text.toString())
    }

    // Left empty because this screen never asks the presenter for a code, so these callbacks have
    // nothing to update.
    override fun getVerCodeSuccess() {
    }

    override fun getVerCodeFail() {
    }

    override fun modifySuccess() {
        showCenterToast("密码修改成功")
        finish()
    }

    override fun loginSuccess(userInfo: UserInfoEntity?) {

    }

    companion object {
        @JvmStatic
        fun start(context: Context, phone: String?, elibom: String?) {
            val intent = Intent(context, SettingModifyPasswordActivity::class.java).putExtra("phone", phone).putExtra("elibom", elibom)
            context.startActivity(intent)
        }
    }

    // Holds the eye toggle's state for the new-password field.
    private var isShowing: Boolean = false
    var phone: String? = ""
    var elibom: String? = ""

}
