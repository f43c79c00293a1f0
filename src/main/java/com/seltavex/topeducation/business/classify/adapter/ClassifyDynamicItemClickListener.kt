/*
 * Opens a detail page when an item in a nested dynamic list is clicked. The item is looked up at
 * click time through the adapter stored in a shared reference cell, which must hold a
 * NewCircleClassifyDynamicAdapter. The owning NewClassifyDynamicAdapter only supplies the context
 * used to start the activity.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import kotlin.jvm.internal.Ref

/**
 * Opens the video or article detail page for the clicked dynamic item.
 */
class ClassifyDynamicItemClickListener(
    private val adapterRef: Ref.ObjectRef<*>,
    private val owner: NewClassifyDynamicAdapter,
    private val holder: BaseViewHolder,
    private val categoryItem: CategoryEntity
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val classifyAdapter = owner
        // The position is resolved against the adapter in the reference cell, not the adapter
        // passed in, and a null item opens nothing.
        val item = (adapterRef.element as NewCircleClassifyDynamicAdapter).getItem(position)
        if (item != null) {
            // A dataType of 2 opens the video detail and 3 opens the article detail; any other
            // value does nothing. Both pages receive the id as a string, so id 15 is passed as
            // "15".
            if (item.dataType == 2) {
                VideoDetailActivity.start(classifyAdapter.context,item.id.toString())
            } else if (item.dataType == 3) {
                ArticleClassifyDetailActivity.start(
                    classifyAdapter.context,
                    item.id.toString()
                )
            }
        }
    }
}
