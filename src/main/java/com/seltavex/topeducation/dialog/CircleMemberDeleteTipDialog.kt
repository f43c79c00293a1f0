/*
 * Centered confirmation popup, laid out like the bottom sheets but with gravity CENTER. btn_clear
 * closes it and then runs the callback stored by setListening, while tv_cancel only closes it.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.seltavex.topeducation.R

class CircleMemberDeleteTipDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    /**
     * Stays null until setListening is called, and is read at click time, not when the views are
     * bound.
     */
    private var listener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_member_delete_tip)
        val window = window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT//设置对话框的宽度为屏幕的宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT//设置对话框的高度为包裹内容
        params.gravity = Gravity.CENTER//设置对话框显示在屏幕中间

        //设置对话框的属性
        window!!.attributes = params


        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // The callback runs after dismiss(), with the popup already closing; a null callback
        // leaves only the dismissal.
        findViewById<TextView>(R.id.btn_clear).setOnClickListener {
            dismiss()
            listener?.let {
                it()
            }

        }
    }

    fun setListening(e: () -> Unit) {
        listener = e
    }
}
