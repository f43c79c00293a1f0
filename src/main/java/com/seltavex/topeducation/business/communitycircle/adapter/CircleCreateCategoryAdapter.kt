/*
 * Shows publish categories as a title and a cover image, with the cover chosen from the category
 * text by getDrawableId.
 */
package com.seltavex.topeducation.business.communitycircle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity

class CircleCreateCategoryAdapter :
    QuickAdapter<CircleCategoryEntity>(R.layout.item_circle_create_publish_category) {

    override fun convert(holder: BaseViewHolder, item: CircleCategoryEntity?) {
        super.convert(holder, item)
        item?.let {
            // A null category renders as the text null.
            holder.setText(R.id.tv_classify_title, it.category.toString())
            holder.setImageResource(R.id.iv_circle_classify, getDrawableId(it.category))
        }
    }

    /**
     * Only three values, 小学, 初中 and 高中, map to their own primary, middle and high school covers;
     * every other value, including null and unknown ones, gets the pre-school cover.
     */
    fun getDrawableId(category: String?): Int {
        return when (category) {
            "动态" -> R.mipmap.icon_classify_cover_pre_school
            "学前" -> R.mipmap.icon_classify_cover_pre_school
            "小学" -> R.mipmap.icon_classify_cover_primary_school
            "初中" -> R.mipmap.icon_classify_cover_middle_school
            "高中" -> R.mipmap.icon_classify_cover_high_school
            "大学" -> R.mipmap.icon_classify_cover_pre_school
            "成人" -> R.mipmap.icon_classify_cover_pre_school
            "个人" -> R.mipmap.icon_classify_cover_pre_school
            else -> R.mipmap.icon_classify_cover_pre_school
        }
    }
}
