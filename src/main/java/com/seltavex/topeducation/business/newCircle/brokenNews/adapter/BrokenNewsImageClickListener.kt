/*
 * Opens PicturePreViewActivity for an image grid, passing the whole image list, the tapped
 * position and the outer BrokenNewsAdapter's context.
 */
package com.seltavex.topeducation.business.newCircle.brokenNews.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.common.PicturePreViewActivity

/**
 * 点击图片进行预览的点击事件
 */
internal class BrokenNewsImageClickListener(
    val imageList: List<String>,
    val adapter: BrokenNewsAdapter,
    val holder: BaseViewHolder
) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The clicked position is passed as the starting index into imageList.
        PicturePreViewActivity.start(this.adapter.context, imageList, position)
    }
}
