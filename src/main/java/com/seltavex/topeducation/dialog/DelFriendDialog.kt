/*
 * A centred confirmation dialog for removing a friend. Cancel only closes it, while btn_clear
 * closes it and then runs the callback given to setListening, if one is set.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import com.seltavex.topeducation.R
import kotlinx.android.synthetic.main.dialog_del_friend.*

class DelFriendDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle){
    // Optional; when it is null, btn_clear only dismisses the dialog.
    private var listener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_del_friend)
        val param = window!!.attributes
        param.width = LinearLayout.LayoutParams.MATCH_PARENT
        param.height = LinearLayout.LayoutParams.WRAP_CONTENT
        param.gravity = Gravity.CENTER
        window!!.attributes = param
        initView()
    }

    private fun initView() {
        tv_cancel.setOnClickListener {
            dismiss()
        }
        btn_clear.setOnClickListener {
            // Dismisses before calling back, so the callback runs with the dialog already closed.
            dismiss()
            listener?.invoke()
        }
    }

    fun setListening(e: () -> Unit) {
        listener = e
    }

}
