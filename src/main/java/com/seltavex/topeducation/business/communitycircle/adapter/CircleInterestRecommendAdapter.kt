/*
 * Binds recommended interest circles as a rounded avatar, a name and a member count, and hides the
 * add icon when the adapter is built with isHiddenJoin.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleInterestRecommendAdapter(var isHiddenJoin: Boolean = false) : QuickAdapter<CircleGroupEntity>(R.layout.item_cirlce_interest_recommend_recycler) {

    override fun convert(holder: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadRadiusImage(
                context,
                it.groupAvatar,
                holder.getView(R.id.iv_group_avatar),
                3,
                R.mipmap.icon_circle_default_group_avater
            )
            holder.setText(R.id.tv_circle_name, it.groupName)
            // The count sits between full-width parentheses with a space after the opening one, so
            // 8 gives （ 8）.
            holder.setText(R.id.tv_circleNum, "（ " + it.groupPeopleTotal + "）")
            if (isHiddenJoin){
                // setGone takes the add icon out of the layout, so it leaves no empty space.
                holder.setGone(R.id.iv_add,true)
            }
        }
    }
}
