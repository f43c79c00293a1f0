/*
 * Binds articles into a ranked hot-search list. Each row is numbered from its layout position, and
 * the first three rows are styled differently from the rest.
 */
package com.seltavex.topeducation.business.search

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.utils.CommonUtil

/**
 * 热搜排行
 */
class HotRankAdapter : QuickAdapter<ArticleEntity?>(R.layout.item_recycler_hot_rank) {
    override fun convert(holder: BaseViewHolder, item: ArticleEntity?) {
        super.convert(holder, item)
        if (null != item) {
            // The rank is the position plus one, so the first row shows "1".
            holder.setText(R.id.tv_sort, (holder.layoutPosition + 1).toString())
            // Both flags are hidden first because a recycled holder may still show them from an
            // earlier row.
            holder.setGone(R.id.iv_hotrank_flag, true)
            holder.setGone(R.id.iv_search_flag, true)
            // Rows from position 3 onward use black numbers and no flag.
            if (holder.layoutPosition > 2) {
                holder.setVisible(R.id.tv_sort, true)
                holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.black_33))
                holder.setGone(R.id.iv_rank_flag, true)
            } else {
                //前三名
                holder.setGone(R.id.iv_rank_flag, true)
                holder.setVisible(R.id.tv_sort, true)
                // Positions 0 to 2 show the hot-rank flag. Position 0 uses red_f8, and positions 1
                // and 2 both use red_fc.
                holder.setVisible(R.id.iv_hotrank_flag, true)
                if (holder.layoutPosition == 0) {
                    holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.red_f8))
                } else if (holder.layoutPosition == 1) {
                    holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.red_fc))
                } else {
                    holder.setTextColor(R.id.tv_sort, CommonUtil.getColor(R.color.red_fc))
                }
            }
            holder.setText(R.id.tv_hotSearch, item.title)
        }
    }
}
