/*
 * Binds each CantonEntity to a province row, showing its shortName in tv_city; a null item sets no
 * text.
 */
package com.seltavex.zjyclapphoto.business.home.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.CantonEntity

class ProvinceOptionAdapter : QuickAdapter<CantonEntity>(R.layout.pp_item_select_province) {
    override fun convert(holder: BaseViewHolder, item: CantonEntity?) {
        super.convert(holder, item)
        item?.run {
            // A null shortName appears as the text "null", because toString() on null returns
            // that.
            holder.setText(R.id.tv_city, this.shortName.toString())
        }

    }
}
