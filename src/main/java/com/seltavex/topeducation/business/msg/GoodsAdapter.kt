/*
 * Binds each GoodEntity to an item_goods_list row: round avatar, nickname, raw createTime, an
 * optional cover from the first image, likeMeDesc and content. Registering iv_photo as a child
 * click view lets the hosting screen's child click listener react to avatar taps.
 */
package com.seltavex.topeducation.business.msg

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.chat.GoodEntity
import com.seltavex.topeducation.utils.GlideManager

class GoodsAdapter : QuickAdapter<GoodEntity>(R.layout.item_goods_list) {

    init {
        addChildClickViewIds(R.id.iv_photo)
    }

    override fun convert(holder: BaseViewHolder, item: GoodEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(context, it.avatarUrl, holder.getView(R.id.iv_photo))
            holder.setText(R.id.tv_name, item.nickName)
            holder.setText(R.id.tv_time, item.createTime)
            // Both branches set the cover's visibility, because recycled holders keep whatever
            // state the previous item left.
            if (item.images?.isNotEmpty() == true) {
                GlideManager.loadImageByUrl(context, item.images[0], holder.getView(R.id.iv_good_cover))
                holder.setVisible(R.id.iv_good_cover, true)
            } else {
                holder.setGone(R.id.iv_good_cover, true)
            }
            holder.setText(R.id.tv_goods_tip, item.likeMeDesc.toString())
            holder.setText(R.id.tv_title,item.content)
        }

    }
}
