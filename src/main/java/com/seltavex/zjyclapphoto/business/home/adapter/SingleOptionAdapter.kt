/*
 * Binds plain strings to option rows, writing each into tv_option; a null item sets no text.
 */
package com.seltavex.zjyclapphoto.business.home.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter

class SingleOptionAdapter : QuickAdapter<String>(R.layout.pp_item_select_option) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item?.run {
            holder.setText(R.id.tv_option, this.toString())
        }

    }
}
