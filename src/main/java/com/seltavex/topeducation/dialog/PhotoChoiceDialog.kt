/*
 * Shows a full-width sheet anchored to the bottom of the screen with three choices. Cancel only
 * closes it. Gallery and take-photo close it and then call openGallery or takePhoto on the
 * listener. The listener can be assigned directly or through setOnListener, and it is read at
 * click time, so it can be set before or after show. When it is null, the two choices only
 * dismiss.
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

class PhotoChoiceDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_photo)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        initView()
    }

    private fun initView() {
        findViewById<BLTextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_gallery).setOnClickListener {
            dismiss()
            listener?.openGallery()
        }
        findViewById<TextView>(R.id.tv_takePhoto).setOnClickListener {
            dismiss()
            listener?.takePhoto()
        }
    }

    fun setOnListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Implemented by the caller. Each method runs after dismiss has been called, so it should not
     * expect the sheet to still be showing.
     */
    interface Listener {
        fun takePhoto()
        fun openGallery()
    }
}
