/*
 * Shows a bottom sheet with a comment action and a cancel button. Both buttons close the sheet,
 * and the comment button also calls `clickComment` on the registered `Listener`. The listener is
 * nullable, so without one the comment button only dismisses.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.noober.background.view.BLTextView
import com.seltavex.topeducation.R

class ClickCommentDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    /**
     * Public and nullable; `setOnListener` or a direct assignment can replace it at any time
     * before a tap.
     */
    var listener: Listener? = null

    fun setOnListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Single-method callback for the comment button.
     */
    interface Listener {
        fun clickComment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_click_comment)

        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        initView()
    }

    private fun initView() {
        //取消
        findViewById<BLTextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_click_comment).setOnClickListener {
            dismiss()
            listener?.clickComment()
        }
    }
}
