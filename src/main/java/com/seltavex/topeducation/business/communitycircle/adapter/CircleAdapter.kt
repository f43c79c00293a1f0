/*
 * Binds circle groups into rows showing avatar, name, member count, summary and a join button
 * whose icon and word follow isHasJoin. Taps on the join image reach the adapter's child-click
 * listener, not the row click. A full bind fills every view, while the payload bind redraws only
 * the join button.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleAdapter(var isSingleLine: Boolean = false) : QuickAdapter<CircleGroupEntity>(R.layout.item_circle_recylcer) {
    init {
        addChildClickViewIds(R.id.iv_group_join)
    }

    override fun convert(holder: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadRadiusImage(
                context,
                it.groupAvatar,
                holder.getView(R.id.iv_photo),
                5
            )
            holder.setText(R.id.tv_circle_name, it.groupName)
            // The count sits in parentheses with a suffix after it, so a total of 12 shows as
            // (12人).
            holder.setText(R.id.tv_circle_num, "(${it.groupPeopleTotal}人)")
            // Calling toString on a null summary shows the text null.
            holder.setText(R.id.tv_display_text, it.summary.toString())
            // Single-line mode clamps the summary to one line and makes the count invisible, which
            // keeps its space in the layout rather than removing it.
            if (isSingleLine) {
                holder.getView<TextView>(R.id.tv_display_text).setSingleLine()
                holder.setVisible(R.id.tv_circle_num, false)
            }

            if (it.isHasJoin) {
                holder.setImageResource(R.id.iv_group_join, R.mipmap.icon_btn_circle_join)
                holder.setText(R.id.tv_group_join_word, R.string.cw_circle_joined)
            } else {
                holder.setImageResource(R.id.iv_group_join, R.mipmap.icon_btn_circle_join_sel)
                holder.setText(R.id.tv_group_join_word, R.string.cw_circle_join)
            }
        }
    }

    /**
     * On a partial rebind, the avatar and texts stay as they were; only the join icon and word are
     * reset from isHasJoin.
     */
    override fun convert(holder: BaseViewHolder, item: CircleGroupEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let {
            if (it.isHasJoin) {
                holder.setImageResource(R.id.iv_group_join, R.mipmap.icon_btn_circle_join)
                holder.setText(R.id.tv_group_join_word, R.string.cw_circle_joined)
            } else {
                holder.setImageResource(R.id.iv_group_join, R.mipmap.icon_btn_circle_join_sel)
                holder.setText(R.id.tv_group_join_word, R.string.cw_circle_join)
            }
        }
    }
}
