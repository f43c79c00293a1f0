/*
 * Shows a full-width, centered confirmation dialog. Cancel only closes it. The confirm button
 * closes it and then runs the callback set through setListening.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.seltavex.topeducation.R

class JoinCircleExpiredDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    /**
     * Stays null unless setListening is called. In that case confirm just closes the dialog.
     */
    private var listener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_expired_tip)

        val window = window!!
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        window!!.attributes = attributes

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_clear).setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback can open other UI
            // without this dialog still on top.
            dismiss()
            listener?.invoke()
        }
    }

    fun setListening(e: () -> Unit) {
        listener = e
    }

}
