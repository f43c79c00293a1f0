/*
 * Shows text labels, each with a delete icon whose taps arrive as child clicks; only the label at
 * position 0 is drawn as selected.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter

/***
 * Deletable label list; the first label is shown as selected.
 */
class NewClassifyLabelAdapter : QuickAdapter<String>(R.layout.item_new_classify_label_del) {
    init {
        addChildClickViewIds(R.id.iv_del)
    }

    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_title, it.toString())
            // Assigned on every bind, so a recycled row away from position 0 loses any old
            // highlight.
            holder.getView<TextView>(R.id.tv_title).isSelected = holder.layoutPosition == 0
        }
    }
}
