/*
 * Shows a full-width, centered dialog whose tv_reward_price displays the price given to the
 * constructor. Tapping tv_finish notifies a callback, and iv_cancel only closes the dialog.
 * setListening must be called before tv_finish is tapped, since the lateinit listener is read
 * there.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.seltavex.topeducation.R
import kotlinx.android.synthetic.main.dialog_circle_article_reward.*

class ArticleRewardDialog constructor(context: Context, price : String?) : Dialog(context, R.style.DialogBottomStyle) {
    private lateinit var listener: () -> Unit
    var price: String? = price

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_circle_article_reward)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        initView()
    }

    private fun initView() {
       // price goes into the template unformatted, so "9.9" appears after the currency sign
       // exactly as given. It is read only when onCreate runs, so changing price later does not
       // update the text.
       tv_reward_price.text="打赏作者 ￥$price"
        iv_cancel.setOnClickListener {
            dismiss()
        }
        tv_finish.setOnClickListener {
            if (listener != null) {
                // Here dismiss comes before the callback, the opposite order from
                // AddCircleGroupDialog and AddGroupChatDialog.
                dismiss()
                listener.invoke()
            }
        }
    }

    fun setListening(e: () -> Unit) {
        listener = e
    }


}
