/*
 * Presents a centred, full-width two-button dialog. Cancel only dismisses it, while btn_clear
 * dismisses it and then calls the no-argument callback registered with setListening.
 */
package com.seltavex.zjyclapphoto.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.seltavex.zjyclapphoto.R

/**
 *      desc   :模式弹窗
 */
class SwitchClapDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    /**
     * Lateinit, so a callback must be registered before btn_clear is pressed.
     */
    private lateinit var listener: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pp_dialog_switch_clap)
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // MATCH_PARENT width with CENTER gravity fills the screen width and centres the dialog
        // vertically, and the height wraps the layout.
        params.gravity = Gravity.CENTER
        window!!.attributes = params
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_clear)!!.setOnClickListener {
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
