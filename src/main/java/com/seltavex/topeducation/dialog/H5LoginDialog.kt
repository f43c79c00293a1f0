/*
 * Shows a centered login dialog, 240dp wide, that collects a phone number and a verification code
 * and passes them to a Listener. Both buttons do nothing until a listener is set, whether through
 * the public field or through setOnListener. The login button checks the input in a fixed order
 * and calls login only when the input passes. The code button disables itself and hands itself to
 * getCode. A watcher on the phone field turns that button back on after edits.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.StringUtil
import kotlinx.android.synthetic.main.dialog_game_h5_login.*

class H5LoginDialog : Dialog {
    // Checked on every click rather than when the dialog is built, so the listener can be set or
    // swapped after the dialog is shown.
    var listener: Listener? = null

    constructor(context: Context) : super(context, R.style.DialogBottomStyle)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    fun setOnListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_game_h5_login)

        // A tap outside the dialog no longer closes it, so the close icon is the on-screen way to
        // leave.
        setCanceledOnTouchOutside(false)
        val window = window!!
        val attributes = window.attributes
        // The 240dp width is converted to pixels by DensityUtil. Reassigning the attributes to the
        // window is what applies the new size and gravity.
        attributes.width = DensityUtil.dip2px(240f)
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        window!!.attributes = attributes

        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            if (listener != null) {
                // The phone field is checked before the code field, so if both are empty only the
                // phone message shows. The format check runs only when both fields are filled. For
                // example, phone "123" with any code reaches isMobile and gets the format message.
                if (TextUtils.isEmpty(et_h5_phone.text) || TextUtils.isEmpty(et_h5_code.text)) {
                    if (TextUtils.isEmpty(et_h5_phone.text)) {
                        ToastUtils.showShort("手机号不能为空")
                    } else {
                        ToastUtils.showShort("验证码不能为空")
                    }
                } else if (!StringUtil.isMobile(et_h5_phone.text.toString())) {
                    ToastUtils.showShort("请输入正确的手机号")
                } else {
                    listener?.login(et_h5_phone.text.toString(), et_h5_code.text.toString())
                }
            }
        }

        findViewById<TextView>(R.id.tv_get_verification_code).setOnClickListener {
            if (listener != null) {
                if (!TextUtils.isEmpty(et_h5_phone.text)) {
                    // The button is disabled before the request, so repeated taps cannot call
                    // getCode again. The same TextView goes to the listener, which can then update
                    // or re-enable it.
                    tv_get_verification_code.isEnabled = false
                    listener?.getCode(
                        et_h5_phone.text.toString(),
                        tv_get_verification_code
                    )
                } else {
                    ToastUtils.showShort("手机号不能为空")
                }
            }
        }

        et_h5_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit that leaves the phone non-empty turns the code button back on. Clearing
                // the field does not disable the button.
                if (!TextUtils.isEmpty(et_h5_phone.text)) {
                    tv_get_verification_code.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

    }

    // Callbacks for the login dialog. getCode receives the phone number and the code button, and
    // login receives the checked phone and code.
    interface Listener {
        fun cancel()
        fun getCode(phone: String, tv: TextView)
        fun login(phone: String, code: String)
    }
}
