/*
 * Binds a CategoryEntity as a single grid label showing its categoryName;
 * ClassifyOneLevelItemAdapter creates one of these per section and handles its item clicks.
 */
package com.seltavex.topeducation.business.home.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.CategoryEntity

class ClassifyTwoLevelItemAdapter : QuickAdapter<CategoryEntity>(R.layout.item_recycler_classify_label) {

    override fun convert(holder: BaseViewHolder, item: CategoryEntity?) {
        super.convert(holder, item)
        if(null != item){
            holder.setText(
                R.id.tv_title,
                item.categoryName.toString(),
            )
        }
    }
}
