/*
 * Shows a centered confirm/cancel dialog built from a chainable Builder. Callers set the title,
 * content, theme and listener, call build, then show the result. The theme and context are fixed
 * when the Dialog is constructed. onCreate reads the builder once to pick the layout, size the
 * window and wire both buttons. The title and content are copied into their views at that point,
 * so later builder changes do not reach a dialog that already exists.
 */
package com.seltavex.zjyclapphoto.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.seltavex.zjyclapphoto.R

class BaseCommonDialog2(var builder: Builder) : Dialog(builder.context, builder.themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(builder.layoutRes)
        // Width, height and gravity are written back to window.attributes so the window applies
        // them: full width, as tall as its content, and centered.
        val window = window!!
        val layoutParams = window.attributes
        layoutParams.width = ActionBar.LayoutParams.MATCH_PARENT
        layoutParams.height = ActionBar.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams

        // Only sure runs the listener, after dismissing; cancel just closes the dialog.
        findViewById<TextView>(R.id.tv_common_sure).setOnClickListener(View.OnClickListener {
            dismiss()
            builder.listener?.invoke()
        })

        findViewById<TextView>(R.id.tv_common_cancel).setOnClickListener(View.OnClickListener {
            dismiss()
        })

        findViewById<TextView>(R.id.tv_common_title).text = builder.title
        findViewById<TextView>(R.id.tv_common_content).text = builder.content
    }

    class Builder(var context: Context) {
        var title: String? = null
        var content: String? = null
        var themeResId: Int = R.style.DialogBottomStyle
        /**
         * setListening must be called before sure is tapped, or reading this lateinit throws.
         */
        lateinit var listener: () -> Unit
        var layoutRes = R.layout.pp_dialog_base_common

        /**
         * 监听
         */
        fun setListening(e: () -> Unit): Builder {
            listener = e
            return this
        }

        fun setDialogTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setDialogContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setThemeResId(themeResId: Int): Builder {
            this.themeResId = themeResId
            return this
        }

        /**
         * build only constructs the dialog. The caller must still call show, which is what
         * triggers onCreate.
         */
        fun build(): BaseCommonDialog2 {
            return BaseCommonDialog2(this)
        }
    }
}
