/*
 * Shows a centered confirmation dialog for disbanding a circle. The cancel text only closes it,
 * while the confirm button closes it and then runs the callback passed to setListening. onCreate
 * inflates the layout and sizes the window before initView attaches the click handlers, because
 * the clickable views come from that layout.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.seltavex.topeducation.R
import kotlinx.android.synthetic.main.dialog_circle_dismiss_tip.*

// 解散圈子tipdialog

class CircleDismissTipDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    private lateinit var listener : () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_dismiss_tip)
        val window = window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window.attributes = params
        initView()


    }

    private fun initView() {
        tv_cancel.setOnClickListener {
            this.dismiss()
        }

        btn_clear.setOnClickListener {
            // Dismiss is requested first, so the callback runs after the dialog has started
            // closing.
            this.dismiss()

            if (listener != null) {
                listener.invoke()
            }
        }
    }

    fun setListening(e : () -> Unit) {
        listener = e
    }

}
