/*
 * Shows a centered confirmation for clearing the app cache. Cancel just closes it. Confirm closes
 * it, calls `CacheUtil.clearAllCache` with the dialog's context and then shows a short success
 * toast.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.CacheUtil

class ClearCacheDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_clear_cache)

        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window!!.setAttributes(params)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_clear).setOnClickListener {
            // The dialog is dismissed before the clear runs. The toast appears as soon as
            // `clearAllCache` returns, without any result being checked.
            dismiss()
            CacheUtil.clearAllCache(context)
            ToastUtils.showShort("缓存清除成功")
        }
    }
}
