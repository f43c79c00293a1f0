/*
 * Bottom-anchored confirmation sheet for removing a circle member. onCreate sizes the window to
 * full width, then initView binds a cancel row and a confirm row, and the confirm row calls the
 * no-argument callback given to setListening.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.noober.background.view.BLTextView
import android.widget.TextView
import com.seltavex.topeducation.R

/**
 * description 圈子成员删除提示
 */
class CircleMemberDeleteDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    private var listener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_member_delete)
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
        findViewById<BLTextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_click_comment).setOnClickListener {
            // The sheet is dismissed before the callback is checked, so it closes on confirm even
            // if setListening was never called.
            dismiss()
            listener?.let {
                it.invoke()
            }
        }
    }

    fun setListening(e: () -> Unit) {
        listener = e
    }
}
