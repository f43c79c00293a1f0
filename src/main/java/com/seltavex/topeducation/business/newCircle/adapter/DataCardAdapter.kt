/*
 * Binds function tabs as a row of selectable titles. isCheck drives each title's selected state,
 * and the first tab gets a wider left margin than the others.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.utils.DensityUtil

class DataCardAdapter : QuickAdapter<FuncTabEntity> {
    constructor() : super(R.layout.item_data_card_classify_recycler)

    override fun convert(holder: BaseViewHolder, item: FuncTabEntity?) {
        super.convert(holder, item)
        item?.run {
            val view = holder.getView<TextView>(R.id.tv_classify_title)
            // The selected state mirrors isCheck, so changing isCheck and rebinding the item
            // changes the highlight.
            view.isSelected = item.isCheck
            val params = view.layoutParams as LinearLayout.LayoutParams
            // Position 0 gets a 20dp left margin and every later tab gets 8dp, so there is a
            // leading inset only before the first tab. Both branches assign a margin, so recycled
            // views are reset.
            if (holder.layoutPosition == 0) {
                params.leftMargin = DensityUtil.dip2px(20f)
            } else {
                params.leftMargin = DensityUtil.dip2px(8f)
            }
            view.text = item.tabName.toString()
        }
    }
}
