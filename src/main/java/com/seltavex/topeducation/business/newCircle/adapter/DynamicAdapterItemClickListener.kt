/*
 * Opens the picture preview when an image in a dynamic's image grid is tapped, passing the whole
 * image list and the tapped index.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.common.PicturePreViewActivity

import kotlin.jvm.internal.Ref

internal class DynamicAdapterItemClickListener( // item点击监听
    private val imageList: Ref.ObjectRef<MutableList<String>>,
    private val dynamicAdapter: DynamicAdapter,
    private val holder: BaseViewHolder
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // imageList.element is read at click time, so the preview receives whatever list the Ref
        // holds at that moment. i is the tapped position within that list.
        PicturePreViewActivity.start(dynamicAdapter.context, imageList.element, i)
    }
}
