/*
 * Binds identity options into a grid, choosing each icon by row position, a pressed or normal
 * background from the checked flag, and the option name as the title. The cell width is computed
 * once when the adapter is created so three cells share the screen width after margins and gaps.
 */
package com.seltavex.topeducation.business.guide

import android.widget.RelativeLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DensityUtil

class GuideSelectIdentifyAdapter : QuickAdapter<GuideSelectEntity>(R.layout.list_select_identify_guide) {

    /**
     * Computed once, so later screen size changes are not picked up by this adapter.
     */
    var width: Int = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20F) * 2 - DensityUtil.dip2px(35F)) / 3

    override fun convert(helper: BaseViewHolder, item: GuideSelectEntity?) {
        super.convert(helper, item)

        if (item == null) {
            return
        }
        val position = helper.layoutPosition
        // The icon depends on position, not on the item: positions 0 to 5 map to the six icons and
        // position 7 wraps to 1, the parent icon.
        helper.setImageResource(R.id.iv_photo, getSelectIdentifyDrawableId(position % 6))
        if (item.check) {
            helper.getView<RelativeLayout>(R.id.rl_select_bg).setBackgroundResource(R.drawable.grade_press)
        } else {
            helper.getView<RelativeLayout>(R.id.rl_select_bg).setBackgroundResource(R.drawable.grade_normal)
        }
        helper.setText(R.id.tv_identify_title, item.name)
        helper.getView<RelativeLayout>(R.id.rl_select_bg).layoutParams.width = width
    }


    /**
     * Positions 0 to 4 each have their own icon; 5 and any other value fall to the other icon.
     */
    private fun getSelectIdentifyDrawableId(pos: Int): Int = when (pos) {

        0 -> R.mipmap.icon_select_idenfy_student
        1 -> R.mipmap.icon_select_identify_parent
        2 -> R.mipmap.icon_select_identify_teacher
        3 -> R.mipmap.icon_select_idenfity_expert
        4 -> R.mipmap.icon_select_idenfity_practitioners
        else -> R.mipmap.icon_select_identify_other
    }

}
