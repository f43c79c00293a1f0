/*
 * Item click listener for a grid of images inside one search result: a tap opens
 * PicturePreViewActivity with the whole image list and the tapped position as the starting index.
 */
package com.seltavex.topeducation.business.search

import com.seltavex.topeducation.business.newCircle.hotspot.adapter.SearchDynamicAdapter
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import kotlin.jvm.internal.Ref

/**
 * The image list arrives wrapped in a Ref.ObjectRef, so several listeners and the caller can share
 * one reference to it.
 */
internal class SearchDynamicAdapterItemClickListener(
    private val imageList: Ref.ObjectRef<*>,
    private val dynamicAdapter: SearchDynamicAdapter,
    private val holder: BaseViewHolder,
    private val entity: SearchResourceEntity
) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The element is read from the ref at click time, so the preview gets whatever list the
        // ref holds when the tap happens, or null if it holds none.
        PicturePreViewActivity.start(dynamicAdapter.context, imageList.element as List<String>?, position)
    }
}
