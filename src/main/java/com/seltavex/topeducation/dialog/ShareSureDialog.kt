/*
 * Shows a centered confirmation dialog for sharing to a circle group, with the group's image and
 * name and a title. On confirm it closes itself and calls a no-argument callback. setData must be
 * called before the dialog is first shown, because the views are filled once in onCreate from the
 * stored entity and title.
 */
package com.seltavex.topeducation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

/**
 * 分享确认
 */
class ShareSureDialog(context: Context) : Dialog(context, R.style.DialogBottomStyle) {

    private var listener: (() -> Unit)? = null

    var title: String? = null
    var entity: CircleGroupEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_sure)
        val attr = window!!.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attr.gravity = Gravity.CENTER
        window!!.attributes = attr
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btn_clear).setOnClickListener {
            // Dismisses before invoking the callback, so the callback runs with the dialog already
            // closing.
            dismiss()
            if (listener != null) {
                listener!!.invoke()
            }
        }
        // With no entity, the image, name and title views keep their layout defaults, even if a
        // title was set.
        entity?.let {
            GlideManager.loadCircleImage(context, it.groupImg, findViewById<ImageView>(R.id.iv_circle_group))
            findViewById<TextView>(R.id.tv_circle_name).text = it.groupName
            findViewById<TextView>(R.id.tv_share_title).text = title
        }
    }


    fun setData(entity: CircleGroupEntity?, title: String?) {
        this.entity = entity
        this.title = title
    }

    fun setListening(listener: () -> Unit) {
        this.listener = listener
    }


}
