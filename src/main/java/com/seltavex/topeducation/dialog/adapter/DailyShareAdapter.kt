/*
 * Shows each string of the list as one row by putting it in that row's text view, after the base
 * adapter's own binding has run.
 */
package com.seltavex.topeducation.dialog.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter

class DailyShareAdapter : QuickAdapter<String>(R.layout.item_daily_share_recycler) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        // A null item stops here, so the row keeps whatever the base binding left in it.
        item ?: return
        holder.setText(R.id.tv_daily_share, item.toString())
    }
}
