/*
 * Lists plain operation labels, one string per row, written into the row's title text.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter

class CircleMoreOperationAdapter : QuickAdapter<String>(R.layout.item_circle_more_operation) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item?.let {
            // The item is already a String, so toString returns the same text.
            holder.setText(R.id.tv_classify_title, it.toString())
        }
    }
}
