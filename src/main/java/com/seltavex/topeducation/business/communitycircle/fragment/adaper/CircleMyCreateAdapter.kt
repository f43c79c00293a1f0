/*
 * Binds circle group entries into a list of the user's created circles, showing the name, the
 * member count in brackets and the avatar. Only the row at the last position reveals the
 * create-circle entry. Both that entry and the avatar are registered for child clicks, so one
 * listener tells them apart by view id.
 */
package com.seltavex.topeducation.business.communitycircle.fragment.adaper

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleMyCreateAdapter() :
    QuickAdapter<CircleGroupEntity>(R.layout.item_my_create_circle_recycler) {
    init {
        addChildClickViewIds(R.id.ll_create_circle)
        addChildClickViewIds(R.id.iv_photo)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: CircleGroupEntity?
    ) {
        super.convert(holder, item)
        if (item != null) {
            holder.setText(R.id.tv_circle_title, item.groupName)
            // Wraps the count in full-width parentheses, so a groupPeopleTotal of 8 displays as
            // "（8）".
            holder.setText(R.id.tv_group_num, "（" + item.groupPeopleTotal + "）")
            GlideManager.loadImageByUrl(
                context,
                item.groupAvatar, holder.getView<ImageView>(R.id.iv_photo)
            )
            // only the last item shows the "create circle" entry
            if (itemCount - 1 == holder.layoutPosition) {
                // Non-last rows set the entry to gone rather than invisible, so it takes no space.
                // Binding both states keeps a recycled holder from carrying the entry into a
                // middle row.
                holder.setVisible(R.id.ll_create_circle, true)
            } else holder.setGone(R.id.ll_create_circle, true)
        }

    }

}
