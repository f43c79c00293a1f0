/*
 * Shows a bottom-anchored comment box headed by the avatar, nickname and content of the item being
 * answered. The header is filled once in onCreate from the constructor values. Send passes the
 * non-empty text to the callback set through setListening.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager
import kotlinx.android.synthetic.main.dialog_new_comment_operation.*

class NewCommentOperationDialog(
    context: Context,
    private var avatarUrl: String?,
    private var nickName: String?,
    private var content: String?,
    private var isReply: Boolean = false
) :
    Dialog(context, R.style.DialogBottomStyle) {

    private var listener: ((String) -> Unit)? = null
    private var list: List<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_comment_operation)

        var window = window!!
        var attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.BOTTOM
        attributes.dimAmount = 0.5f
        window!!.attributes = attributes
        // The avatar is loaded as a circle by GlideManager straight into the header image.
        GlideManager.loadCircleImage(context, avatarUrl, iv_photo)
        // A null nickname leaves only the colon, and null content shows as empty text.
        tv_nickName.text = "${nickName ?: ""}:"
        tv_content.text = content ?: ""
        // The hint changes only in reply mode. Because it uses a string template, a null nickname
        // appears there as the text "null".
        if (isReply) {
            et_chat.hint = "回复@$nickName："
        }

        // The keyboard is requested 300 ms later, posted on the field, so the field is attached
        // before the input method is shown.
        et_chat.postDelayed({
            CommonUtil.showInputMethod(et_chat)
        }, 300)

        initView()
    }

    private fun initView() {
        iv_chat_send.setOnClickListener {
            // Only an empty field is rejected, so a comment made only of spaces is still sent.
            if (et_chat.text.isNullOrEmpty()) {
                ToastUtils.showShort("评论内容不能为空")
            } else {
                // Without a listener, send does nothing and the dialog stays open. With one, the
                // dialog closes before the callback gets the text.
                if (listener != null) {
                    dismiss()
                    listener!!(et_chat.text.toString())
                }
            }
        }
    }

    fun setListening(e: ((String) -> Unit)) {
        listener = e
    }
}
