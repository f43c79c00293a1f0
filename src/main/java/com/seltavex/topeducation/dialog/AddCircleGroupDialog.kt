/*
 * Shows a full-width, centered dialog from dialog_add_circle and reports a tap on iv_add_friend to
 * a callback supplied by the caller. setListening must run before that tap, because the lateinit
 * listener is read in the click handler.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.seltavex.topeducation.R
import kotlinx.android.synthetic.main.dialog_add_circle.*

class AddCircleGroupDialog constructor(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    private lateinit var listener: () -> Unit
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_circle)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        // Assigning attributes back tells the window about the new width, height and gravity.
        window.attributes = lp
        initView()
    }

    private fun initView() {
        iv_add_friend.setOnClickListener {
            if (listener != null) {
                // The callback runs before dismiss, so it executes while the dialog is still on
                // screen.
                listener.invoke()
                dismiss()
            }
        }
    }

    fun setListening(e: () -> Unit) {
        listener = e
    }
}
