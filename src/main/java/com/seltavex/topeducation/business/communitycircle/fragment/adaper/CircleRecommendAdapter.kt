/*
 * Binds circle group entries into plain list rows with a circular avatar, the name, the member
 * count and the summary. It has no position-dependent styling and registers no child click views.
 */
package com.seltavex.topeducation.business.communitycircle.fragment.adaper

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleRecommendAdapter() :
    QuickAdapter<CircleGroupEntity>(R.layout.item_new_circle_list_recylcer) {

    override fun convert(
        holder: BaseViewHolder,
        item: CircleGroupEntity?
    ) {
        super.convert(holder, item)
        if (item != null) {
            GlideManager.loadCircleImage(
                context,
                item.groupAvatar, holder.getView<ImageView>(R.id.iv_photo)
            )
            holder.setText(R.id.tv_circle_name, item.groupName)
            // The suffix is appended directly to the count, so 120 shows as "120人".
            holder.setText(R.id.tv_group_member_num, "${item.groupPeopleTotal}人")
            // The summary is set as-is, so whatever value the entity holds is what the row shows.
            holder.setText(R.id.tv_group_description, item.summary)

        }
    }
}
