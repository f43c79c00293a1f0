/*
 * Binds recommended circles plus a special discover tile marked by localType 1. The discover tile
 * gets fixed texts, a parent layout marked selected and white text. Ordinary groups get a rounded
 * avatar, name, member count and dark text. Join-image taps reach the child-click listener.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager

class CircleRecommendAdapter() : QuickAdapter<CircleGroupEntity>(R.layout.item_circle_recommend_recylcer) {
    init {
        addChildClickViewIds(R.id.iv_group_join)
    }

    override fun convert(holder: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(holder, item)
        item?.let {
            // Both branches set the selected flag and both text colours, so a recycled row never
            // keeps the other kind's look.
            if (it.localType == 1) {
                GlideManager.loadImageByUrl(
                    context,
                    it.groupAvatar,
                    holder.getView(R.id.iv_photo),
                    R.mipmap.icon_circle_find_cirlce
                )
                // Fixed texts replace the group data here, and the count view holds a view label
                // instead of a number.
                holder.setText(R.id.tv_circle_name, "发现圈子")
                holder.setText(R.id.tv_circle_num, "查看")
                holder.getView<RelativeLayout>(R.id.rl_parent).isSelected = true
                holder.setTextColor(R.id.tv_circle_name, CommonUtil.getColor(R.color.white))
                holder.setTextColor(R.id.tv_circle_num, CommonUtil.getColor(R.color.white))
            } else {
                holder.getView<RelativeLayout>(R.id.rl_parent).isSelected = false
                GlideManager.loadRadiusImage(
                    context,
                    it.groupAvatar,
                    holder.getView(R.id.iv_photo),
                    8,
                    R.mipmap.icon_circle_default_group_avater
                )
                holder.setText(R.id.tv_circle_name, it.groupName)
                // A tab splits the label from the count; for example, 5 members show as the label,
                // a tab, then 5.
                holder.setText(R.id.tv_circle_num, "成员\t${it.groupPeopleTotal}")
                holder.setTextColor(R.id.tv_circle_name, CommonUtil.getColor(R.color.black_33))
                holder.setTextColor(R.id.tv_circle_num, CommonUtil.getColor(R.color.grey_99))
            }
        }
    }
}
