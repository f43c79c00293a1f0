/*
 * Binds circle groups for the find list: avatar with the default group image, name, member and
 * post counts, and a join button driven by isHasJoin. Join-image taps reach the child-click
 * listener, and the payload bind touches only the join button.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleFindAdapter(var isSingleLine: Boolean = false) : QuickAdapter<CircleGroupEntity>(R.layout.item_circle_find_recylcer) {
    init {
        addChildClickViewIds(R.id.iv_group_join)
    }

    override fun convert(holder: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(holder, item)
        item?.let {
            // Uses corner radius 5, with the default group avatar resource passed alongside the
            // URL.
            GlideManager.loadRadiusImage(
                context,
                it.groupAvatar,
                holder.getView(R.id.iv_photo),
                5,
                R.mipmap.icon_circle_default_group_avater
            )
            holder.setText(R.id.tv_circle_name, it.groupName)
            // A tab splits the label from the count, so 30 members show as the label, a tab, then
            // 30.
            holder.setText(R.id.tv_group_people, "成员\t${it.groupPeopleTotal}")
            holder.setText(R.id.tv_group_dynamic, "动态\t${it.dynamicCnt}")
            // Both branches set the icon and the word, so a recycled row never keeps the other
            // join state.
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
     * This is the payload path for join changes; the counts and avatar stay as they were at the
     * last full bind.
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
