/*
 * Binds PeopleEntity rows into a circle member list that has two modes, chosen by
 * isShowMoreOperation. In management mode each row shows an arrow. Otherwise each row shows a
 * check icon that reflects isCheck. Four child view ids are registered so that taps on them go to
 * the host's child-click handling. The three-argument convert only swaps the check icon, so a
 * caller that flips isCheck can rebind with a payload and skip reloading the avatar and name.
 */
package com.seltavex.topeducation.business.communitycircle.manager.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.utils.GlideManager

/**
 * isShowMoreOperation is read at bind time, so changing it affects only rows bound afterwards
 * unless the adapter is notified to rebind.
 */
class CircleMemberAdapter(
    var isShowMoreOperation: Boolean = false
) : QuickAdapter<PeopleEntity>(R.layout.item_circle_member_recylercer_list) {
    init {
        // Views registered here report taps through the adapter's child-click listener instead of
        // the row click, so these four ids must exist in the row layout.
        addChildClickViewIds(R.id.iv_group_choose)
        addChildClickViewIds(R.id.iv_arrow)
        addChildClickViewIds(R.id.cl_delete)
        addChildClickViewIds(R.id.iv_group_delete)
    }
    override fun convert(holder: BaseViewHolder, item: PeopleEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(
                context,
                it.avatarUrl,
                holder.getView(com.luck.picture.lib.R.id.iv_photo)
            )
            holder.setText(R.id.tv_name, it.nickName)
            // Both branches set both views, because recycled holders keep the visibility left by
            // their previous row.
            // The member manager handles cl_delete, the admin picker iv_group_delete.
            holder.setGone(R.id.cl_delete, !isShowMoreOperation)
            holder.setGone(R.id.iv_group_delete, isShowMoreOperation)
            if (isShowMoreOperation) {
                // In management mode the check icon is hidden and the arrow is shown, so isCheck
                // has no visible effect.
                holder.setGone(R.id.iv_group_choose, true)
                holder.setVisible(R.id.iv_arrow, true)
            } else {
                holder.setGone(R.id.iv_arrow, true)
                holder.setVisible(R.id.iv_group_choose, true)
                // isCheck alone picks between the selected and unselected icon. Rows whose flag is
                // false get the unselected icon.
                if (it.isCheck) {
                    holder.getView<ImageView>(R.id.iv_group_choose)
                        .setImageResource(R.mipmap.icon_choose_group_sel)
                } else {
                    holder.getView<ImageView>(R.id.iv_group_choose)
                        .setImageResource(R.mipmap.icon_choose_group_no_sel)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: PeopleEntity?, payloads: List<Any>) {
        // With a payload only the check icon is refreshed. Visibility, avatar and name stay as the
        // last full bind left them.
        super.convert(holder, item, payloads)
        item?.let {
            if (it.isCheck) {
                holder.getView<ImageView>(R.id.iv_group_choose)
                    .setImageResource(R.mipmap.icon_choose_group_sel)
            } else {
                holder.getView<ImageView>(R.id.iv_group_choose)
                    .setImageResource(R.mipmap.icon_choose_group_no_sel)
            }
        }
    }
}
