/*
 * Binds hot-search articles into ranked rows and shows at most ten of them. Each row's rank is its
 * layout position minus one assumed header row. The first three ranks get red shades and the rest
 * get grey.
 */
package com.seltavex.topeducation.business.search

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.utils.CommonUtil

/**
 * @Description: 搜索热点适配器
* */
class SearchHotAdapter : QuickAdapter<ArticleEntity>(R.layout.item_recycler_hot_research) {

    /**
     * Number of rows assumed to sit above the data. Subtracting it turns a layout position into a
     * zero-based rank offset.
     */
    private var headViewCount = 1

    override fun convert(holder: BaseViewHolder, item: ArticleEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_sort, holder.layoutPosition.toString())
            // Example: layoutPosition 4 gives offset 3, so the row turns grey. Positions 1 to 3
            // give offsets 0 to 2 and stay red. The number shown is the layout position itself, so
            // the first item reads 1.
            if (holder.layoutPosition - headViewCount > 2) {
                holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.grey_99))
                holder.setGone(R.id.iv_search_flag, true)
                holder.setGone(R.id.iv_rank_flag, true)
                holder.setVisible(R.id.tv_sort, true)
            } else {
                holder.setGone(R.id.iv_rank_flag, true)
                holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.red_da))
                holder.setVisible(R.id.tv_sort, true)
                when {
                    holder.layoutPosition - headViewCount == 0 -> {
                        holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.red_f8))
                    }
                    holder.layoutPosition - headViewCount == 1 -> {
                        holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.red_fc))
                    }
                    else -> {
                        holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.red_fc))
                    }
                }
            }

            holder.setText(R.id.tv_hotSearch, it.title)
        }
    }

    /**
     * With more than ten data items this returns 10, so only the first ten are bound. Otherwise
     * the base count is used.
     */
    override fun getItemCount(): Int {
        return if (data != null && data.size > 10) {
            10
        } else {
            super.getItemCount()
        }
    }
}
