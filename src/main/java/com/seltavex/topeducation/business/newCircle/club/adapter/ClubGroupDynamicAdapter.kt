/*
 * Binds each ClubDynamicEntity into a list row: its title, nickname, a time label from
 * DateUtil.getClubTimeRange, a circular avatar and, when the entity has images, its first image as
 * a rounded cover.
 */
package com.seltavex.topeducation.business.newCircle.club.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.ClubDynamicEntity
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager

class ClubGroupDynamicAdapter :
    QuickAdapter<ClubDynamicEntity>(R.layout.club_item_recycler_group_dynamic) {

    override fun convert(holder: BaseViewHolder, item: ClubDynamicEntity?) {
        super.convert(holder, item)

        item?.let {
            holder.setText(R.id.tv_content,"${item.title}")
            holder.setText(R.id.tv_nick_name, "${item.nickName}")
            // createTime is turned into its string form first because that is what
            // DateUtil.getClubTimeRange is given.
            var createTime = "${item.createTime}"
            holder.setText(R.id.tv_create_time, DateUtil.getClubTimeRange(createTime))
            GlideManager.loadCircleImage(context,item.avatarUrl,holder.getView(R.id.iv_photo))
            val imageList = item.imageList
            // Rows are recycled, so the cover is hidden whenever the list is null or empty; only
            // imageList[0] is ever shown.
            if(imageList != null && imageList.size>0){
                holder.setVisible(R.id.iv_cover,true)
                GlideManager.loadRadiusImage(context,imageList[0],holder.getView(R.id.iv_cover),5)
            }else{
                holder.setGone(R.id.iv_cover,true)
            }

        }
    }

}
