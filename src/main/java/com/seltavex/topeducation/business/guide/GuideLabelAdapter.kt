/*
 * Binds selectable labels into a grid, drawing a pressed background and red text for checked items
 * and a normal background and grey text otherwise. Every row is also resized so three cells share
 * the screen width after the side margins and gaps.
 */
package com.seltavex.topeducation.business.guide

import android.widget.RelativeLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

class GuideLabelAdapter : QuickAdapter<GuideSelectEntity>(R.layout.item_guide_select_label) {

    override fun convert(helper: BaseViewHolder, item: GuideSelectEntity?) {
        super.convert(helper, item)

        if (item != null) {
            if (item.check) {
                helper.getView<RelativeLayout>(R.id.rl_select_bg).setBackgroundResource(R.drawable.grade_press)
                helper.setTextColor(R.id.tv_circle_label, CommonUtil.getColor(R.color.red_d9))
            } else {
                helper.getView<RelativeLayout>(R.id.rl_select_bg).setBackgroundResource(R.drawable.grade_normal)
                helper.setTextColor(R.id.tv_circle_label, CommonUtil.getColor(R.color.grey_55))
            }
            // The name is run through toString before it is set as the label text.
            helper.setText(R.id.tv_circle_label, item.name.toString())
        }

        // Runs even for a null item; for example a 1080 px screen at density 3 gives (1080 - 60 *
        // 2 - 105) / 3 = 285 px per cell.
        helper.getView<RelativeLayout>(R.id.rl_select_bg).layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(
                20f) * 2 - DensityUtil.dip2px(35f)) / 3
    }
}
