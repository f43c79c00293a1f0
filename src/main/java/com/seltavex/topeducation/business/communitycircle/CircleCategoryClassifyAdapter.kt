/*
 * Binds circle category entries to the stage-classify item, showing the category text and setting
 * the title's selected state from the entry's check flag, so the layout decides how selection
 * looks.
 */
package com.seltavex.topeducation.business.communitycircle

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity

class CircleCategoryClassifyAdapter : QuickAdapter<CircleCategoryEntity>(R.layout.list_stage_classify_item){


    override fun convert(helper: BaseViewHolder, item: CircleCategoryEntity?) {
        super.convert(helper, item)
        item?.let {
            helper.setText(R.id.tv_stage_title,it.category.toString())
            // A null isCheck counts as false, and the state is set on every bind, so a recycled
            // view never keeps the previous item's selection.
            helper.getView<TextView>(R.id.tv_stage_title).isSelected = it.isCheck ?: false
        }
    }
}
