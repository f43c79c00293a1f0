/*
 * Shows each update tip string as the text of one list row; a null item leaves the row as the base
 * adapter bound it.
 */
package com.seltavex.zjyclapphoto.common

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter

class UpdateTipAdapter : QuickAdapter<String>(R.layout.pp_list_update_tip) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item?.apply {
            holder.getView<TextView>(R.id.tv_stage_title).text = item
        }
    }
}
