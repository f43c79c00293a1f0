/*
 * Binds each category to a label row that shows its name. The label's selected state follows the
 * entity's hasSelect flag, so the layout's selected styling marks the current category.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.CategoryEntity

/***
 * Category label list; the selected category is highlighted.
 */
class NewClassifyItemAdapter : QuickAdapter<CategoryEntity>(R.layout.item_new_classify_label) {

    override fun convert(holder: BaseViewHolder, item: CategoryEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_title, it.categoryName.toString())
            // Assigned on every bind, including false, so a recycled row never keeps a previous
            // category's highlight.
            holder.getView<TextView>(R.id.tv_title).isSelected = it.hasSelect
        }
    }
}
