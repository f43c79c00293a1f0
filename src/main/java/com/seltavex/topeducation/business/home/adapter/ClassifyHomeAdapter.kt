/*
 * Renders each CategoryEntity as one row of a selectable category list, styling it from the item's
 * hasSelect flag and showing a shortened label for one long category name. The adapter only reads
 * hasSelect, so whoever changes the selection has to set the flag on the items and refresh the
 * rows for the highlight to move.
 */
package com.seltavex.topeducation.business.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.utils.CommonUtil

class ClassifyHomeAdapter : QuickAdapter<CategoryEntity>(R.layout.item_recycler_home_classify) {

    override fun convert(holder: BaseViewHolder, item: CategoryEntity?) {
        super.convert(holder, item)
        if(null != item){
            var itemOneLevelTitleTvName = holder.getView<TextView>(R.id.tv_classify_name)
            // Bold is applied to the paint on every bind, so recycled rows stay bold as well.
            itemOneLevelTitleTvName.paint.run { isFakeBoldText = true }
            // Both branches set the indicator, text color and background, so a recycled row never
            // keeps the previous item's highlight.
            if(item.hasSelect){
                holder.setVisible(R.id.vl_indicator,true)
                holder.setTextColor(R.id.tv_classify_name,CommonUtil.getColor(R.color.red_f8))
                holder.setBackgroundColor(R.id.rl_parent,CommonUtil.getColor(R.color.white))
            }else{
                holder.setVisible(R.id.vl_indicator,false)
                holder.setTextColor(R.id.tv_classify_name,CommonUtil.getColor(R.color.black_44))
                holder.setBackgroundColor(R.id.rl_parent,CommonUtil.getColor(R.color.grey_f8_f9))
            }

            //“职业教育与成人教育”只显示为“职业教育”
            if(item.categoryName == "职业教育与成人教育"){
                holder.setText(
                    R.id.tv_classify_name,
                    "职业教育",
                )
            }else{
                holder.setText(
                    R.id.tv_classify_name,
                    item.categoryName.toString(),
                )
            }
        }
    }
}
