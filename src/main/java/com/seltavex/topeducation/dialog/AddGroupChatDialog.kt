/*
 * Asks for confirmation in a full-width, centered dialog built from dialog_circle_chat. Tapping
 * btn_clear runs a callback with no arguments, and tv_cancel only closes the dialog. setListening
 * must come before a btn_clear tap, because the lateinit listener is read there.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.seltavex.topeducation.R
import kotlinx.android.synthetic.main.dialog_circle_chat.*

class AddGroupChatDialog constructor(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    private lateinit var listener: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_chat)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        initView()

    }

    private fun initView() {

        btn_clear.setOnClickListener {
            if (listener != null) {
                // The callback runs before dismiss, while the dialog is still showing.
                listener.invoke()
                dismiss()

            }
        }
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    fun setListening(e: () -> Unit) {
        listener = e
    }
}
