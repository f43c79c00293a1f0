/*
 * Shows a full-width share sheet at the bottom of the screen and reports the tapped target to the
 * caller as a string code: "1" for tv_weixin_friends and "2" for tv_circle. onCreate runs on the
 * first show, so setListening may be called before or after show, because the click handlers read
 * the listener when they are tapped.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.seltavex.topeducation.R

/**
 * description 分享邀请列表dialog
 */
class CircleInviteItemDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    private var listener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_invite_list)
        val window = window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT//设置对话框的宽度为屏幕的宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT//设置对话框的高度为包裹内容
        params.gravity = Gravity.BOTTOM//设置对话框显示在屏幕正下方

        //设置对话框的属性
        window!!.attributes = params
        initView()

    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_weixin_friends).setOnClickListener {
            // With no callback registered, the tap is ignored and the sheet stays open; otherwise
            // the sheet closes before the code is delivered.
            listener?.let {
                dismiss()
                it("1")
            }
        }

        findViewById<TextView>(R.id.tv_circle).setOnClickListener {
            listener?.let {
                dismiss()
                it("2")
            }
        }
    }

    fun setListening(e: (String) -> Unit) {
        listener = e
    }
}
