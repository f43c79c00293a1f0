/*
 * Item-click listener for the image grid inside a dynamic post: a tap opens the picture preview on
 * the post's full image list, starting at the tapped image.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import kotlin.jvm.internal.Ref

internal class CircleDynamicImageClickListener(
    private val entity: CircleDynamicEntity,
    private val circleAdapter: CircleDynamicAdapter,
    private val recyclerView: Ref.ObjectRef<*>,
    private val item: CircleDynamicEntity,
    private val holder: BaseViewHolder
): OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The grid adapter's position is passed as the starting index into entity.imageList; the
        // circle adapter supplies only the context.
        PicturePreViewActivity.start(circleAdapter.context,this.entity.imageList,position)
    }

}
