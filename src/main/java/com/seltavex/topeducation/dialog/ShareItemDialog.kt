/*
 * Shows a full-width share sheet pinned to the bottom of the screen, with a cancel row and two
 * share rows. Each share row closes the sheet and reports its choice to one callback as the code
 * "1" or "2". The callback is read at click time, so setListening may be called before or after
 * show.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.seltavex.topeducation.R

class ShareItemDialog(context: Context, private val isSingleWeChat: Boolean = false) : Dialog(context, R.style.DialogBottomStyle) {

    /**
     * Stays unset until setListening is called; before then, clicks on a share row do nothing and
     * leave the dialog open.
     */
    private lateinit var listener:  (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_list)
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
            if (::listener.isInitialized) {
                dismiss()
                listener.invoke ("1")
            }
        }
        findViewById<TextView>(R.id.tv_wx_circle).setOnClickListener {
            if (::listener.isInitialized) {
                dismiss()
                listener.invoke ("2")
            }
        }

    }

    fun setListening(listener:  (String) -> Unit) {
        this.listener = listener
    }


}
