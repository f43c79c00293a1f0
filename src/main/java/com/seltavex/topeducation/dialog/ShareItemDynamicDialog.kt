/*
 * Shows a bottom share sheet from its own layout, with the same two share rows as the other
 * sheets. A click on either row dismisses the dialog and passes "1" or "2" to the registered
 * callback.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.seltavex.topeducation.R

class ShareItemDynamicDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    /**
     * Nullable rather than lateinit, so the null checks in the click handlers decide whether a
     * share row reacts; with no callback, a click leaves the dialog open.
     */
    private var listener: ((String) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_list_dynamic)
        val attr = window!!.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attr.gravity = Gravity.BOTTOM
        window!!.attributes = attr
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tv_weixin_friends).setOnClickListener {
            if (listener != null) {
                dismiss()
                listener!!.invoke("1")
            }
        }
        findViewById<TextView>(R.id.tv_wx_circle).setOnClickListener {
            if (listener != null) {
                dismiss()
                listener!!.invoke("2")
            }
        }
    }

    /**
     * Replaces any earlier callback.
     */
    fun setListening(listener: (String) -> Unit) {
        this.listener = listener
    }


}
