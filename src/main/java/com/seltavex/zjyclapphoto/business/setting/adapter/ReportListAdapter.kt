/*
 * Draws one report-reason row: the icon shows the selected or unselected image from the item's
 * isSelect flag, and the text shows its name. A null item leaves the row unbound. ReportActivity
 * flips isSelect and calls notifyDataSetChanged, so every row is redrawn through convert.
 */
package com.seltavex.zjyclapphoto.business.setting.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.entity.ReportEntity

class ReportListAdapter : QuickAdapter<ReportEntity>(R.layout.pp_item_report_recycler) {

    override fun convert(holder: BaseViewHolder, item: ReportEntity?) {
        super.convert(holder, item)
        item?.let {
            if(it.isSelect){
                holder.setImageResource(R.id.iv_select,R.mipmap.pp_icon_new_report_sel )
            }else{
                holder.setImageResource(R.id.iv_select,R.mipmap.pp_icon_new_report_unsel)
            }
            holder.setText(R.id.tv_report_reason,it.name.toString())
        }
    }
}
