/*
 * Shows a bottom-anchored input sheet for a new name. After the input opens, a tap on send passes
 * the non-empty text to the callback set through setListening. The window dims what lies behind it
 * by half.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.CommonUtil
import kotlinx.android.synthetic.main.dialog_modify_circle_name.*

class ModifyCircleNameDialog(context: Context) :
    Dialog(context, R.style.DialogBottomStyle) {

    private var listener: ((String) -> Unit)? = null
    private var list: List<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_modify_circle_name)

        var window = window!!
        var attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        window!!.attributes = attributes

        // The keyboard is requested 300 ms after creation and posted on the field itself, giving
        // the window time to attach and the field time to take focus.
        et_chat.postDelayed({
            CommonUtil.showInputMethod(et_chat)
        }, 300)

        initView()
    }

    private fun initView() {
        tv_chat_send.setOnClickListener {
            // Only an empty field is rejected. Text made only of spaces passes and is sent as it
            // is.
            if (et_chat.text.isNullOrEmpty()) {
                ToastUtils.showShort("名称不能为空")
            } else {
                // With no listener set, send neither closes the dialog nor sends anything. With
                // one set, the dialog closes first and then receives the text.
                if (listener != null) {
                    dismiss()
                    listener!!(et_chat.text.toString())
                }
            }
        }
    }

    fun setListening(e: ((String) -> Unit)) {
        listener = e
    }
}
