/*
 * Binds each wiki category to a row showing its title and description, with an icon loaded from
 * the category's icon URL through GlideManager.
 */
package com.seltavex.topeducation.business.classify.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.utils.GlideManager

/***
 * Wiki category list with icon, title and description.
 */
class WikiClassifyAdapter : QuickAdapter<CategoryEntity>(R.layout.item_wiki_classify_recycler) {

    override fun convert(holder: BaseViewHolder, item: CategoryEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_title, it.categoryName.toString())
            holder.setText(R.id.tv_des, it.categoryDesc.toString())
            // For one exact category name, the title set just above is replaced with a different
            // fixed text. Any other name keeps its full text, and the comparison is exact, so a
            // name that differs in any character is not replaced.
            if ("\u804c\u4e1a\u6559\u80b2\u4e0e\u6210\u4eba\u6559\u80b2" == it.categoryName) {
                holder.setText(R.id.tv_title, "\u804c\u4e1a\u6559\u80b2")
            }
            GlideManager.loadImageByUrl(context, item.categoryIcon.toString(), holder.getView<ImageView>(R.id.iv_icon))
        }
    }
}
