/*
 * A full-width comment input dialog pinned to the bottom of the screen. onCreate sizes the window,
 * opens the keyboard after a 300 ms delay, and wires the send button. The send button passes the
 * typed text to the callback registered through setListening.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.CommonUtil
import kotlinx.android.synthetic.main.dialog_comment_operation.*

class CommentOperationDialog(context: Context) :
    Dialog(context, R.style.DialogBottomStyle){
    private val list = mutableListOf<String>()

    // Receives the comment text. While this is null, tapping send with text present does nothing
    // and the dialog stays open.
    private var listener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment_operation)
        val param = window!!.attributes
        param.width = LinearLayout.LayoutParams.MATCH_PARENT
        param.gravity = Gravity.BOTTOM
        // Dims the content behind the dialog to half strength.
        param.dimAmount = 0.5f
        window!!.attributes = param

        // Open the soft keyboard once the dialog has been laid out
        et_chat.postDelayed({
            CommonUtil.showInputMethod(et_chat)
        }, 300)

        initView()
    }

    private fun initView() {
        tv_chat_send.setOnClickListener {
            // An empty field only shows a short toast; the dialog stays open and the callback is
            // not called.
            if(et_chat.text.isNullOrEmpty()){
                ToastUtils.showShort("评论内容不能为空")
            }else{
                listener?.let {
                    // The dialog is dismissed first, then the callback gets the field's text as a
                    // plain String.
                    dismiss()
                    it.invoke(et_chat.text.toString())
                }
            }
        }
    }

    fun setListening(e: (String) -> Unit) {
        listener = e
    }

}
