/*
 * Shows a centered, full-width notice whose two buttons both only dismiss it. It reports nothing
 * back and keeps no state. onCreate sets the layout, writes the changed window attributes back to
 * the window, and then initView wires the buttons found in that layout.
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

class SearchFriendNoDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_friend_search_no)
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
                dismiss()
            }

        })
        // Behaves the same as tv_cancel. There is no callback and no stored value.
        findViewById<TextView>(R.id.btn_clear).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()

            }

        })

    }
}
