/*
 * Bottom sheet offering a gallery pick or a photo capture, reported to the caller as an Int: 1 for
 * tv_gallery and 2 for tv_takePhoto. On first show, onCreate sizes the window to full width at the
 * bottom, and initView binds the three rows.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.noober.background.view.BLTextView
import com.seltavex.topeducation.R

/**
 * description 底部选择 图片|拍照
 */
class CircleUploadFileDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    /**
     * Receives 1 or 2. It stays null until setListening is called, and while it is null, option
     * taps only close the sheet.
     */
    private var listener: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_upload_file)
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

        findViewById<TextView>(R.id.tv_gallery).setOnClickListener {
            dismiss()
            listener?.let {
                it(1)
            }
        }

        // Like the gallery row, this row dismisses before the callback, so the callback runs with
        // the sheet already closing.
        findViewById<TextView>(R.id.tv_takePhoto).setOnClickListener {
            dismiss()
            listener?.let {
                it(2)
            }
        }
    }

    fun setListening(e: (Int) -> Unit) {
        listener = e
    }
}
