/*
 * Binds each string of the list into the title text view of one motto row, after the base binding;
 * null items get no text.
 */
package com.seltavex.topeducation.dialog.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter

class DailyShareMottoAdapter : QuickAdapter<String>(R.layout.item_daily_share_motto) {
  override fun convert(holder: BaseViewHolder, item: String?) {
    super.convert(holder, item)
    item ?: return
    holder.setText(R.id.tv_motto_title, item.toString())

  }
}
