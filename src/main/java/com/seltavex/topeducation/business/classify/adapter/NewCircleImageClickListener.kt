/*
 * Opens PicturePreViewActivity for a row's image grid, passing the image list and the tapped
 * position. The list is read through the Ref.ObjectRef's element at click time, so it is whatever
 * list the ref holds then.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import kotlin.jvm.internal.Ref

internal class NewCircleImageClickListener(
    private val imageList: Ref.ObjectRef<List<String>>,
    private val adapter: NewCircleCircleClassifyDynamicAdapter,
    private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // this.adapter is needed because the adapter parameter shadows the field. The context
        // comes from the dynamic-list adapter, not from the clicked grid's adapter.
        PicturePreViewActivity.start(this.adapter.context, imageList.element, i)
    }

}
