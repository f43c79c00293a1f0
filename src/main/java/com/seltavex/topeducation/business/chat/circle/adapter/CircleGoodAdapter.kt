/*
 * Binds each CircleGoodEntity to an item_circle_goods_list row with avatar, nickname, time,
 * description, content title and an optional cover image. Taps on the avatar and on ll_dynamic go
 * to the adapter's child-click listener and are not handled here.
 */
package com.seltavex.topeducation.business.chat.circle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.chat.circle.bean.CircleGoodEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class CircleGoodAdapter : QuickAdapter<CircleGoodEntity>(R.layout.item_circle_goods_list) {

    /**
     * A sixth of the screen width after taking away dip2px(20f) twice. With a screen width of 1080
     * and dip2px(20f) returning 60, the result is (1080 - 120) / 6 = 160.
     */
    var width: Int = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2) / 6

    init {
        addChildClickViewIds(R.id.iv_photo)
        addChildClickViewIds(R.id.ll_dynamic)
    }

    override fun convert(holder: BaseViewHolder, item: CircleGoodEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(context, it.roseUrl, holder.getView(R.id.iv_photo))
            holder.setText(R.id.tv_nickname, it.roseName)
            holder.setText(R.id.tv_time, "${it.createTime}")
            holder.setText(R.id.tv_goods_tip, it.likeMeDesc)
            // Both branches set the cover's visibility because a recycled row keeps the state of
            // the last item bound to it. Only the first image is shown.
            if (it.images != null && it.images!!.size > 0) {
                GlideManager.loadImageByUrl(context, it.images!![0], holder.getView(R.id.iv_good_cover))
                holder.setVisible(R.id.iv_good_cover, true)
            } else {
                holder.setGone(R.id.iv_good_cover, true)
            }
            holder.setText(R.id.tv_title, it.content)
        }
    }
}
