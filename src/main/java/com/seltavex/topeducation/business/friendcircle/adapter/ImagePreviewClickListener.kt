/*
 * Handles taps in a dynamic's image grid by opening the picture preview with all of the entity's
 * images, starting at the tapped image, launched from the dynamic adapter's context. The tapped
 * position is used as an index into entity.images, so the grid's items must be in the same order
 * as that list.
 */
package com.seltavex.topeducation.business.friendcircle.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity
import kotlin.jvm.internal.Ref

/**
 * 点击事件
 * */
internal class ImagePreviewClickListener(
    private val entity: FriendDynamicEntity,
    private val dynamicAdapter: FriendDynamicAdapter,
    recyclerView: Ref.ObjectRef<*>,
    item: FriendDynamicEntity,
    holder: BaseViewHolder
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        PicturePreViewActivity.start(
            dynamicAdapter.context, entity
                .images, position
        )
    }
}
