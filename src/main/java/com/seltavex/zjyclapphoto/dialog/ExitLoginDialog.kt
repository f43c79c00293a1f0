/*
 * Shows a centred, full-width confirmation dialog. Its cancel button only closes it, and btn_clear
 * closes it and then runs the callback set through setListening.
 */
package com.seltavex.zjyclapphoto.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.seltavex.zjyclapphoto.R

class ExitLoginDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    /**
     * Lateinit, so setListening has to be called before btn_clear is tapped.
     */
    private lateinit var listener: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pp_dialog_exit)
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window!!.attributes = params
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_clear)!!.setOnClickListener {
            // Dismiss comes first, so the dialog is already closing when the callback runs.
            dismiss()
            if (listener != null) {
                listener.invoke()
            }
        }
    }


    fun setListening(e: () -> Unit) {
        listener = e
    }

}
