/*
 * Opens the picture preview for a tapped image in a circle item's image list. The URL list is read
 * from a shared reference cell when the click happens, so the preview shows whatever list that
 * cell holds at that moment.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import kotlin.jvm.internal.Ref

/**
 * Opens the picture preview at the clicked image.
 */
class CircleImageItemClickListener(
    private val imageList: Ref.ObjectRef<*>,
    private val owner: NewCircleClassifyDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val circleAdapter = owner
        // The clicked position is used as the start index, so the third image (position 2) opens
        // the preview at index 2.
        PicturePreViewActivity.start(circleAdapter.context, imageList.element as List<String>, position)
    }

}
