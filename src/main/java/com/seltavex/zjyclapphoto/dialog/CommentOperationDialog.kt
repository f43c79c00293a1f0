/*
 * Collects a comment in a full-width dialog at the bottom of the screen with the background dimmed
 * by half, and opens the keyboard on the input field 300 ms after creation. Send rejects empty
 * text with a toast saying the comment can't be empty. Otherwise it closes the dialog and hands
 * the text to the listener set by setListening.
 */
package com.seltavex.zjyclapphoto.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.utils.CommonUtil
import kotlinx.android.synthetic.main.pp_dialog_comment_operation.*

class CommentOperationDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    private var list: MutableList<String> = mutableListOf()
    private lateinit var listener: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pp_dialog_comment_operation)
        window!!.attributes.apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            dimAmount = 0.5f
            window!!.attributes = this
        }
        et_chat.postDelayed(object : Runnable {
            override fun run() {
                CommonUtil.showInputMethod(et_chat)
            }
        }, 300)

        initView()
    }

    private fun initView() {
        tv_chat_send.setOnClickListener {
            if (et_chat.text.isNullOrEmpty()) {
                ToastUtils.showShort("评论内容不能为空")
            } else {
                // With no listener set, a non-empty send does nothing and the dialog stays open.
                if (this::listener.isInitialized) {
                    dismiss()
                    listener.invoke(et_chat.text.toString())
                }
            }
        }
    }

    fun setListening(e: (String) -> Unit) {
        listener = e
    }
}
