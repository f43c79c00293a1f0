/*
 * Binds circle group entries into rows showing a rounded avatar, the name and the member count.
 * The isUserHomePage flag hides the member count and its container. Because the flag is a mutable
 * property that is read at bind time, changing it affects only the rows bound afterwards.
 */
package com.seltavex.topeducation.business.communitycircle.fragment.adaper

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class CircleMyJoinAdapter(var isUserHomePage: Boolean = false) :
    QuickAdapter<CircleGroupEntity>(R.layout.item_new_circle_latest_mine_circle) {
    override fun convert(
        holder: BaseViewHolder,
        item: CircleGroupEntity?
    ) {
        super.convert(holder, item)
        if (item != null) {

            // Uses a 5 dp corner radius, converted to pixels for the current screen density.
            GlideManager.loadRadiusImage(
                context,
                item.groupAvatar, holder.getView<ImageView>(R.id.iv_photo), DensityUtil.dip2px(5f)
            )
            holder.setText(R.id.tv_circle_name, item.groupName)
            // Builds the count with the suffix attached, so 30 members display as "30人", even when
            // the row later hides it.
            holder.setText(
                R.id.tv_group_member_num,
                "${item.groupPeopleTotal}人"
            )
            // Both branches set both views, so a recycled holder never keeps the other mode's
            // visibility. In the else branch, calling setGone with false makes the container
            // visible again.
            if (isUserHomePage) {
                holder.setGone(R.id.tv_group_member_num, true)
                holder.setGone(R.id.ll_member, true)
            } else {
                holder.setVisible(R.id.tv_group_member_num, true)
                holder.setGone(R.id.ll_member, false)
            }

        }
    }

}
