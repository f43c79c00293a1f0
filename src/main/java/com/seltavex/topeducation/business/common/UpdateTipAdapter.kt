/*
 * Binds each String item's text to the title TextView of a list_update_tip row; null items leave
 * the row as the base convert set it.
 */
package com.seltavex.topeducation.business.common

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter

class UpdateTipAdapter : QuickAdapter<String>(R.layout.list_update_tip) {
	override fun convert(holder: BaseViewHolder, item: String?) {
		super.convert(holder, item)
		item?.run {
			holder.getView<TextView>(R.id.tv_stage_title).text = toString()
		}
	}
}
