/*
 * Shows a full-width, centered tip dialog from dialog_auth_tip. tv_cancel only closes it, and
 * btn_clear runs a callback with no arguments and then closes it. setListening must be called
 * before btn_clear is tapped, because the lateinit listener is read in that handler.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.seltavex.topeducation.R
import kotlinx.android.synthetic.main.dialog_auth_tip.*

class AuthTeacherTipDialog constructor(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    private lateinit var listener: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auth_tip)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        initView()

    }

    private fun initView() {
        tv_cancel.setOnClickListener {
            dismiss()
        }
        btn_clear.setOnClickListener {
            if (listener != null) {
                // The callback runs first, so anything it opens appears while this dialog is still
                // showing, and the dialog closes afterwards.
                listener.invoke()
                dismiss()
            }
        }
    }

    fun setListening(e: () -> Unit) {
        listener = e
    }
}
