/*
 * Binds CircleGroupEntity items to the item_new_circle_latest_mine_circle layout, passing convert
 * straight to QuickAdapter's own implementation with no extra binding.
 */
package com.seltavex.topeducation.business.communitycircle.fragment.adaper

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity

class CircleFindAdapter : QuickAdapter<CircleGroupEntity>(R.layout.item_new_circle_latest_mine_circle) {
    override fun convert(helper: BaseViewHolder, item: CircleGroupEntity?) {
        super.convert(helper, item)
    }
}
