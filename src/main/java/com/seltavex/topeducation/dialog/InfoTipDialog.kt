/*
 * Shows a full-width, centered tip dialog with a title, an optional image and an OK button that
 * dismisses it. Both values are read once in initView, when the dialog is created.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R

class InfoTipDialog(context: Context, var title: String?, var resId: Int?) :
    Dialog(context, R.style.DialogBottomStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_info_tip)
        val window = window!!
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        window!!.attributes = attributes

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
        }
        // A null resId leaves the image that the layout already sets.
        resId?.let {
            findViewById<ImageView>(R.id.iv_info_cover).setImageResource(it)
        }

        // A null title shows as empty text.
        findViewById<TextView>(R.id.tv_title).text = title.orEmpty()

    }
}
