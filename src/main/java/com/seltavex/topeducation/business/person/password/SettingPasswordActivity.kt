/*
 * Lets the user set a password for the phone number passed in by start. initData shows that
 * number, enables the finish button only while the field has text, and wires the button to
 * settingPassword. settingPassword checks the input and hands it, with the stored user id, to the
 * presenter. The presenter answers through the PhonePasswordView callbacks; only modifySuccess
 * acts here, confirming, broadcasting an event and closing the screen.
 */
package com.seltavex.topeducation.business.person.password

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.ModifyPhonePasswordPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.PhonePasswordView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_setting_password.*
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

class SettingPasswordActivity : BaseActivity<PhonePasswordView, ModifyPhonePasswordPresenter>(), PhonePasswordView {

    override fun createPresenter(): ModifyPhonePasswordPresenter {
        return ModifyPhonePasswordPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_setting_password
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        tv_phone_number.text = "手机号\t" + intent.getStringExtra("phone")
        iv_back.setOnClickListener {
            finish()
        }
        et_user_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the button follows the field: typing one character
                // enables it, and deleting that character disables it again.
                btn_finish.isEnabled = !TextUtils.isEmpty(et_user_password.text)
            }
        })

        btn_finish.setOnClickListener {
            settingPassword()
        }

        // Makes the typed password readable on screen instead of masked.
        et_user_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    private fun settingPassword() {
        if (TextUtils.isEmpty(et_user_password.text)) {
            showToast("密码不能为空")
            return
        }
        // Only the length is checked: "abc12" (5 characters) stops here with a toast, while
        // "abc123" goes on to the presenter.
        if (!TextUtils.isEmpty(et_user_password.text) && et_user_password.text.toString().length < 6) {
            showToast("密码必须至少6个字符（包含字母和数字）")
            return
        }
        mPresenter.settingPassword(et_user_password.text.toString(), SpUtil.getString("userId", ""))
    }

    /**
     * The empty callbacks are required by PhonePasswordView and do nothing on this screen.
     */
    override fun getVerCodeSuccess() {
    }

    override fun loginSuccess(userInfo: UserInfoEntity?) {
    }

    override fun modifySuccess() {
        showToast("密码设置成功")
        // Posts a MessageEvent with code 3036 on the default EventBus before finishing, so
        // subscribers elsewhere can react once the password is set.
        EventBus.getDefault().post(MessageEvent(3036))
        finish()
    }

    override fun getVerCodeFail() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context, phone: String?) {
            // Stores the phone under the "phone" extra, the key initData reads for the label.
            val intent = Intent(context, SettingPasswordActivity::class.java).putExtra("phone", phone)
            context.startActivity(intent)
        }
    }
}
