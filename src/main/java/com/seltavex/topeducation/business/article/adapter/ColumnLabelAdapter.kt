/*
 * Binds column labels into cells a quarter of the available width wide. It greys the text of the
 * first two positions when isCanDrag is set and reports iv_delete taps as child clicks.
 */
package com.seltavex.topeducation.business.article.adapter

import android.widget.RelativeLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.bean.ColumnLabel
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

class ColumnLabelAdapter(var isCanDrag:Boolean = false) :QuickAdapter<ColumnLabel>(R.layout.item_column_label) {
    init {
        addChildClickViewIds(R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: ColumnLabel?) {
        super.convert(holder, item)
        item?.let {
            // Positions 0 and 1 get grey_99 only in drag mode; every other case sets black_55, so
            // recycled views never keep the grey.
            if(holder.layoutPosition < 2&& isCanDrag){
                holder.setTextColor(R.id.tv_circle_label, CommonUtil.getColor(R.color.grey_99))
            }else{
                holder.setTextColor(R.id.tv_circle_label, CommonUtil.getColor(R.color.black_55))
            }
            holder.setText(R.id.tv_circle_label,it.column)
            // View iv_delete is registered for child clicks in init. It shows only for locally
            // chosen labels from position 2 onward.
            if(it.isLocalChoose && holder.layoutPosition > 1 ){
                holder.setVisible(R.id.iv_delete,true)
            }else{
                holder.setGone(R.id.iv_delete,true)
            }
        }

        // This runs even for a null item. It fits four cells per row: a screen of 1080 with
        // dip2px(20f)=60 and dip2px(36f)=108 gives (1080 - 120 - 108) / 4 = 213.
        holder.getView<RelativeLayout>(R.id.ll_root).layoutParams.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(20f) * 2 - DensityUtil.dip2px(36f))/4
    }
}
