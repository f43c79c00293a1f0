/*
 * Shows a centered, full-width tip dialog with two buttons that both dismiss it and store the
 * value "tip" under the key "notification_tip" through SpUtil. onCreate sets the layout before it
 * changes the window attributes and calls initView, because findViewById can only find the buttons
 * once the content view is in place.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.utils.SpUtil

class NotificationTipDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notification_tip)
        // The attributes are changed and then assigned back to the window, so the new width,
        // height and gravity are applied to the window.
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window!!.attributes = params
        initView();

    }

    private fun    initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                SpUtil.putString("notification_tip","tip")
                dismiss()
            }

        })
        findViewById<TextView>(R.id.btn_clear).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                // This button dismisses before storing and tv_cancel stores before dismissing, but
                // both leave the same key and value.
                SpUtil.putString("notification_tip","tip")

            }

        })

    }
}
