/*
 * Item-click listener that opens PicturePreViewActivity with the list in imageList, starting at
 * the tapped position. imageList.element is read at click time, so the preview uses whatever list
 * the reference holds then. The context comes from the captured SearchDynamicAdapter.
 */
package com.seltavex.topeducation.business.newCircle.hotspot.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import kotlin.jvm.internal.Ref

internal class SearchDynamicAdapterConvertLambda1(
    private val imageList: Ref.ObjectRef<List<String>>,
    private val adapter: SearchDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: SearchResourceEntity
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        PicturePreViewActivity.Companion.start(this.adapter.context, imageList.element, position)
    }
}
