/*
 * Binds circle group entries into recommendation cards. The card at layout position 0 gets a
 * highlighted style: selected backgrounds, white text and a white member icon. Every other card
 * gets the default dark style. A full bind fills in the avatar, name, post count, member count and
 * join-button image. A bind with payloads only redraws the join-button image, so a caller can
 * refresh a row's join state without rebinding the rest of it.
 */
package com.seltavex.topeducation.business.communitycircle.fragment.adaper

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 * 圈子
 */

class CircleFindRecommendAdapter() :
    QuickAdapter<CircleGroupEntity>(R.layout.item_new_circle_find_recycler) {

    init {
        // Registers the join button for child clicks, so the click listener receives taps on it
        // separately from taps on the whole row.
        addChildClickViewIds(R.id.tv_add_attention)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: CircleGroupEntity?
    ) {
        super.convert(holder, item)
        if (item != null) {
            // Both branches set every styled property (selection, three text colours and the
            // member icon). This means a recycled holder that moves between position 0 and any
            // other position never keeps the previous row's styling. Because the check uses
            // layoutPosition, the highlight follows whatever row is currently first on screen in
            // the adapter, not a particular item.
            if (holder.layoutPosition == 0) {
                holder.getView<LinearLayout>(R.id.ll_item_bg).setSelected(true)
                holder.getView<LinearLayout>(R.id.ll_member_bg).setSelected(true)
                holder.setTextColor(R.id.tv_dynamic_num, CommonUtil.getColor(R.color.white))
                holder.setTextColor(R.id.tv_circle_name, CommonUtil.getColor(R.color.white))
                holder.setTextColor(R.id.tv_member_num, CommonUtil.getColor(R.color.white))

                // Replaces only the start drawable and passes null for the other three sides,
                // which clears any top, end or bottom drawable on the view.
                holder.getView<TextView>(R.id.tv_member_num).setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(
                        R.mipmap.icon_new_circle_people_num_flag_white
                    ), null, null, null
                )
            } else {
                holder.getView<LinearLayout>(R.id.ll_item_bg).setSelected(false)
                holder.getView<LinearLayout>(R.id.ll_member_bg).setSelected(false)
                holder.setTextColor(R.id.tv_dynamic_num, CommonUtil.getColor(R.color.black_33))
                holder.setTextColor(R.id.tv_circle_name, CommonUtil.getColor(R.color.black_33))
                holder.setTextColor(R.id.tv_member_num, CommonUtil.getColor(R.color.grey_84))
                holder.getView<TextView>(R.id.tv_member_num).setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(
                        R.mipmap.icon_new_circle_people_num_flag
                    ), null, null, null
                )
            }

            // Converts the corner radius of 3 dp to pixels before loading the avatar, so the
            // rounding looks the same across screen densities.
            GlideManager.loadRadiusImage(
                context,
                item.groupAvatar, holder.getView<ImageView>(R.id.iv_photo), DensityUtil.dip2px(3f)
            )
            // The join image is chosen here and again in the payload bind. Both must map isHasJoin
            // to the same two images, or a partial refresh would disagree with a full bind.
            if (item.isHasJoin) {

                holder.setImageResource(
                    R.id.tv_add_attention,
                    R.mipmap.btn_new_circle_joined
                )
            } else {
                holder.setImageResource(
                    R.id.tv_add_attention,
                    R.mipmap.btn_new_circle_join_red_stoke
                )
            }
            holder.setText(R.id.tv_circle_name, item.groupName)
            // Appends the suffix directly to the count with no space, so a dynamicCnt of 12 shows
            // as "12动态".
            holder.setText(
                R.id.tv_dynamic_num,
                "${item.dynamicCnt}动态"
            )
            holder.setText(
                R.id.tv_member_num,
                "${item.groupPeopleTotal}人"
            )

        }

    }

    override fun convert(
        holder: BaseViewHolder,
        item: CircleGroupEntity?,
        payloads: List<Any>
    ) {
        // Payload binds skip the avatar, text and position styling, so those views keep whatever
        // the last full bind set.
        super.convert(holder, item, payloads)
        if (item != null) {
            if (item.isHasJoin) {

                holder.setImageResource(
                    R.id.tv_add_attention,
                    R.mipmap.btn_new_circle_joined
                )
            } else {
                holder.setImageResource(
                    R.id.tv_add_attention,
                    R.mipmap.btn_new_circle_join_red_stoke
                )
            }
        }
    }
}
