/*
 * Binds each circle group into a list row with a rounded avatar, name, one-line summary and member
 * count. The trailing iv_more button is registered for child clicks. Its image is first picked
 * from the group's join state, then isManager decides whether the button and its caption show and
 * whether the manager icon replaces that image.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.GlideManager

/**
 * isManager is a mutable var, so toggling it only changes rows that are bound again afterwards,
 * for example after a notify call on the adapter.
 */
class MineCircleAdapter(var isManager:Boolean = false) : QuickAdapter<CircleGroupEntity>(R.layout.item_circle_recylcer) {

    init {
        // Registering iv_more sends taps on the button to the adapter's child-click listener
        // instead of the whole-row click.
        addChildClickViewIds(R.id.iv_more)
    }

    override fun convert(holder: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(holder, item)
        item?.apply {
            GlideManager.loadRadiusImage(context, groupAvatar, holder.getView<ImageView>(R.id.iv_photo), 5, R.mipmap.icon_circle_default_group_avater)

            holder.setText(R.id.tv_group_name,groupName)
            holder.setText(R.id.tv_circle_profile, summary.toString())
            holder.setText(R.id.tv_circle_num, "(${groupPeopleTotal}人)")
            val tv = holder.getView<TextView>(R.id.tv_circle_profile)
            // Forces the summary onto one line whatever its length.
            tv.setSingleLine()

            holder.setVisible(R.id.tv_circle_num,true)

            holder.setGone(R.id.iv_more,true)
            // This join-state image is kept only when isManager is false; manager mode replaces it
            // further down.
            if (isHasJoin){
                holder.setImageResource(R.id.iv_more,R.mipmap.icon_btn_circle_join)
            }else{
                holder.setImageResource(R.id.iv_more,R.mipmap.icon_btn_circle_join_sel)
            }

            // 管理模式下显示管理按钮
            if (isManager){
               // Manager mode shows the button and its caption together and swaps in the manager
               // icon.
               holder.setVisible(R.id.iv_more,true)
               holder.setVisible(R.id.tv_more_word,true)
               holder.setImageResource(R.id.iv_more,R.mipmap.icon_circle_manager_btn)
            }else{
                // Both views are hidden together so the caption never shows without its button.
                holder.setVisible(R.id.iv_more,false)
                holder.setVisible(R.id.tv_more_word,false)
            }
        }

    }
}
