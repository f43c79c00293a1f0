/*
 * Binds String items to the goods row layout; convert adds nothing beyond the QuickAdapter base
 * binding.
 */
package com.seltavex.zjyclapphoto.business.testPapar.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter

class GoodsAdapter : QuickAdapter<String>(R.layout.pp_item_goods_recycler) {
    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
    }
}
