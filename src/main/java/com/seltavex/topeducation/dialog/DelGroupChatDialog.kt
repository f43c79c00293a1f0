/*
 * A centred confirmation dialog that reuses the shared dialog_common_item layout. After wiring its
 * buttons, it fills the title and body with text about deleting and leaving a group chat. Cancel
 * closes it, and btn_clear runs the callback from setListening.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import com.seltavex.topeducation.R
import kotlinx.android.synthetic.main.dialog_common_item.*

class DelGroupChatDialog(context: Context) :
    Dialog(context, R.style.DialogBottomStyle) {
    private var listener: (() -> Unit)? = null

    fun setListening(e: () -> Unit) {
        listener = e
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_item)
        val param = window!!.attributes
        param.width = LinearLayout.LayoutParams.MATCH_PARENT
        param.height = LinearLayout.LayoutParams.WRAP_CONTENT
        param.gravity = Gravity.CENTER
        window!!.attributes = param
        initView()
        // These are set in onCreate, so they replace whatever text the shared layout defines.
        tv_common_title.text = "删除并退出群聊"
        tv_common_content.text = "删除退出群聊后\n将不再出现在您的群聊列表中"
    }

    private fun initView() {
        tv_cancel.setOnClickListener {
            dismiss()
        }
        btn_clear.setOnClickListener {
            // This path does not dismiss; the dialog stays open after the callback unless the
            // callback closes it.
            listener?.invoke()
        }
    }
}
