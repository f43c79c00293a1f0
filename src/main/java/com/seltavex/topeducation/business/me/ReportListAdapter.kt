/*
 * Renders each ReportEntity as a row with a selected or unselected icon and its reason text. The
 * activity's click handler changes isSelect and calls notifyDataSetChanged, so convert redraws
 * every row.
 */
package com.seltavex.topeducation.business.me

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.entity.ReportEntity

class ReportListAdapter: QuickAdapter<ReportEntity>(R.layout.item_report_recycler){
    override fun convert(holder: BaseViewHolder, item: ReportEntity?) {
        super.convert(holder, item)
        item?.let {
            if(item.isSelect){
                holder.setImageResource(R.id.iv_select,R.mipmap.icon_new_report_sel)
            }else holder.setImageResource(R.id.iv_select,R.mipmap.icon_new_report_unsel)
            holder.setText(R.id.tv_report_reason,item.reason.toString())
        }
    }

}
