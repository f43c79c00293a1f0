/*
 * Builds a centred, full-width confirm dialog from a Builder that holds the theme, layout, texts
 * and listener. The Builder's setters return the Builder for chaining, and build hands it to the
 * dialog. The dialog reads the layout, texts and listener in onCreate. Null sure or cancel text
 * keeps the layout's own button text, while title and content are set even when null. Both buttons
 * report to the one OnSureClickListener.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.seltavex.topeducation.R

/**
 * A confirm dialog: title, content and two buttons; either button closes it before its callback.
 */
class BaseCommonDialog(private val builder: Builder) : Dialog(builder.context, builder.themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(builder.layoutRes)
        window?.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
        val sure = findViewById<TextView>(R.id.tv_common_sure)
        val cancel = findViewById<TextView>(R.id.tv_common_cancel)
        builder.sureTxt?.let { sure.text = it }
        builder.cancelTxt?.let { cancel.text = it }
        // dismiss runs before the callback, so this dialog is already closing when a callback
        // opens another dialog or finishes the screen.
        sure.setOnClickListener {
            dismiss()
            builder.onSureClickListener.btnSure()
        }
        cancel.setOnClickListener {
            dismiss()
            builder.onSureClickListener.btnCancel()
        }
        findViewById<TextView>(R.id.tv_common_title).text = builder.title
        findViewById<TextView>(R.id.tv_common_content).text = builder.content
    }

    class Builder(val context: Context, val onSureClickListener: OnSureClickListener) {
        /**
         * These defaults apply unless the caller overwrites the public properties before build.
         */
        var themeResId = R.style.DialogBottomStyle2
        var layoutRes = R.layout.dialog_base_common
        var title: String? = null
        var content: String? = null
        var sureTxt: String? = null
        var cancelTxt: String? = null

        fun setDialogTitle(title: String?): Builder = apply { this.title = title }

        fun setDialogContent(content: String?): Builder = apply { this.content = content }

        fun setSureTxt(sureTxt: String?): Builder = apply { this.sureTxt = sureTxt }

        fun setCancelTxt(cancelTxt: String?): Builder = apply { this.cancelTxt = cancelTxt }

        fun build(): BaseCommonDialog = BaseCommonDialog(this)
    }

    interface OnSureClickListener {
        fun btnSure()
        fun btnCancel()
    }
}
