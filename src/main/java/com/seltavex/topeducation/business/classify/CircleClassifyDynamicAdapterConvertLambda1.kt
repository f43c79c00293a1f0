/*
 * An item-click listener built with a shared reference to an image list, the adapter, a view
 * holder and an item. The list is read from imageList.element when the click happens, not when the
 * listener is built.
 */
package com.seltavex.topeducation.business.classify

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import kotlin.jvm.internal.Ref

// Opens the picture preview at the clicked image.
internal class CircleClassifyDynamicAdapterConvertLambda1(private val imageList: Ref.ObjectRef<*>,
    private val dynamicAdapter: CircleClassifyDynamicAdapter, private val holder: BaseViewHolder,
    private val item: CircleClassifyEntity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The clicked position becomes the preview's starting index; the reference's element is
        // cast to List<String> before it is passed on.
        PicturePreViewActivity.start(dynamicAdapter.context, imageList.element as List<String>, position)
    }

}
