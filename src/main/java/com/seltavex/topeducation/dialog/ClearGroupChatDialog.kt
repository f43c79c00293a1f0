/*
 * Asks the user to confirm clearing chat history, reusing the generic `dialog_common_item` layout
 * and filling its title and body. Confirm closes the dialog and then runs the callback from
 * `setListening`. That callback is a lateinit field, so it must be registered before the user taps
 * confirm.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.seltavex.topeducation.R

class ClearGroupChatDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    private lateinit var listener: () -> Unit
    fun setListening(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_item)

        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window!!.setAttributes(params)

        initView()
        // The texts are set after `setContentView`, because these views exist only in the inflated
        // layout.
        findViewById<TextView>(R.id.tv_common_title).text = "清空聊天记录"
        findViewById<TextView>(R.id.tv_common_content).text = "聊天记录记录清空后\n将不会保存之前任何相关信息"
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_clear).setOnClickListener {
            dismiss()
            // Called after `dismiss`, so the callback runs with the dialog already closing.
            listener?.let { it() }
        }
    }
}
