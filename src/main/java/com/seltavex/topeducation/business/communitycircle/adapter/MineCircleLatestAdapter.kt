/*
 * Fills a strip of circle entries where the row position, not the item, decides what is drawn.
 * Positions 0 to 2 are fixed entries with their own titles, and only later positions show the
 * item's own avatar and name. Each bind first resets the create icon to hidden and the photo to
 * visible, so a recycled holder that last showed position 0 does not carry that state into another
 * row.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

class MineCircleLatestAdapter : QuickAdapter<CircleGroupEntity>(R.layout.item_circle_latest_mine_circle) {

    override fun convert(holder: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.setVisible(R.id.iv_create_circle, false)
            holder.setVisible(R.id.iv_photo, true)

            // 前三项为固定入口，其余为圈子
            when (holder.layoutPosition) {
                // Position 0 hides the photo behind the create icon and reads nothing from the
                // item, but the list still needs an entity at this index. layoutPosition counts
                // laid-out rows, so a header row would shift which rows get the fixed entries.
                0 -> {
                    holder.setVisible(R.id.iv_create_circle, true)
                    holder.setVisible(R.id.iv_photo, false)
                    holder.setText(R.id.tv_circle_title, "创建圈子")
                }
                1 -> {
                    holder.setText(R.id.tv_circle_title, "我的圈子")
                    // Positions 1 and 2 still load the item's groupAvatar, passing each entry's
                    // own icon as the last argument.
                    GlideManager.loadImageByUrl(context, it.groupAvatar, holder.getView<ImageView>(R.id.iv_photo), R.mipmap.icon_circel_my_circle)
                }
                2 -> {
                    holder.setText(R.id.tv_circle_title, "发现圈子")

                    GlideManager.loadImageByUrl(context, it.groupAvatar, holder.getView<ImageView>(R.id.iv_photo), R.mipmap.icon_circle_find_cirlce)
                }
                else -> {
                    // Ordinary circles use an 8-pixel corner radius here, while MineCircleAdapter
                    // uses 5.
                    GlideManager.loadRadiusImage(context, it.groupAvatar, holder.getView<ImageView>(R.id.iv_photo), 8, R.mipmap.icon_circle_default_group_avater
                    )
                    holder.setText(R.id.tv_circle_title, it.groupName)
                }
            }
        }
    }
}
