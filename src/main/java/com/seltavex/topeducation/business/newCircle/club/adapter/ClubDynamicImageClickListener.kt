/*
 * Item click listener that opens PicturePreViewActivity with the image URL list it was built with.
 */
package com.seltavex.topeducation.business.newCircle.club.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.business.common.PicturePreViewActivity

class ClubDynamicImageClickListener(private val imageList:List<String>,val clubAdapter:ClubDynamicAdapter,val holder:BaseViewHolder):OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The clicked position becomes the preview's starting index, so it must line up with
        // imageList's order.
        PicturePreViewActivity.start(clubAdapter.context,imageList,position)
    }

}
