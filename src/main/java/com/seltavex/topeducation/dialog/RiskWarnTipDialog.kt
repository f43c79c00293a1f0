/*
 * Shows a centered confirmation dialog. The cancel button only dismisses it. The confirm button,
 * btn_clear, dismisses it and then runs the callback given to setListening, if one was set. The
 * callback is private and is read on each click, so it may be set before or after the dialog is
 * shown.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.seltavex.topeducation.R

class RiskWarnTipDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    private var listener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_risk_warn_tip)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window!!.attributes = params
        initView();

    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_clear).setOnClickListener {
            dismiss()
            listener?.invoke()
        }

    }

    /**
     * Replaces any earlier callback. Only one is kept.
     */
    fun setListening(e: (() -> Unit)) {
        listener = e
    }
}
