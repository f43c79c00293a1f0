/*
 * Shows each recommended circle name with a participant count line under it.
 */
package com.seltavex.topeducation.business.communitycircle

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.CommonUtil

class CircleRecommendAdapter  : QuickAdapter<String>(R.layout.item_circle_recommend_list) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        super.convert(helper, item)
        helper.setText(R.id.tv_circle_name,item)

        // The number comes from CommonUtil.random() on every bind, so it is not tied to the item
        // and can change each time the row is rebound.
        helper.setText(R.id.tv_number,CommonUtil.random().toString() + "人参与")
    }
}
