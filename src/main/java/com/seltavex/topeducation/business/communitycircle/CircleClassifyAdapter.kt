/*
 * Binds circle category entries to a tab-like item. A checked entry gets red text and a visible
 * underline view, and an unchecked one gets grey text with the line hidden.
 */
package com.seltavex.topeducation.business.communitycircle

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

class CircleClassifyAdapter  : QuickAdapter<CircleCategoryEntity>(R.layout.item_circle_stage_classify) {

    /**
     * Computed once per adapter as a sixth of the screen width less 20dp on each side. For
     * example, a 1080px screen at density 3 gives (1080 - 60*2) / 6 = 160px.
     */
    var width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2) / 6

    override fun convert(helper: BaseViewHolder, item: CircleCategoryEntity?) {
        super.convert(helper, item)

        item?.let {
            helper.setText(R.id.tv_classify_title,it.category.toString() )

            if (it.isCheck){
                helper.setTextColor(R.id.tv_classify_title,CommonUtil.getColor(R.color.red_d9))
            }else{
                helper.setTextColor(R.id.tv_classify_title,CommonUtil.getColor(R.color.grey_88))

            }
            // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so the hidden line
            // still takes its space and item heights stay equal.
            helper.setVisible(R.id.viewLine,it.isCheck)
        }
    }
}
