/*
 * Shows each roster category as a text label whose colour marks selection: red_d9 when isCheck is
 * set, grey_88 otherwise. Selection lives in the entities, so whoever flips isCheck must rebind
 * the affected rows before the colours change.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.RoseClassifyEntity
import com.seltavex.topeducation.utils.CommonUtil

class RosterCategoryAdapter : QuickAdapter<RoseClassifyEntity>(R.layout.item_circle_publish_category) {

    override fun convert(holder: BaseViewHolder, item: RoseClassifyEntity?) {
        super.convert(holder, item)
        item?.apply {
            holder.setText(R.id.tv_classify_title, rosterTypeDesc.toString())

            // Both branches set a colour, so a recycled row never keeps the previous item's
            // highlight.
            if (isCheck) {
                holder.setTextColor(R.id.tv_classify_title, CommonUtil.getColor(R.color.red_d9))
            } else {
                holder.setTextColor(R.id.tv_classify_title, CommonUtil.getColor(R.color.grey_88))
            }
        }
    }
}
