/*
 * Binds hot-search articles for the home page and gives positions 0, 1 and 2 each its own rank
 * icon and margins. At position 0, the adapter shows either a text row or an image card, depending
 * on whether the article has images.
 */
package com.seltavex.topeducation.business.search

import android.text.TextUtils
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 * 新版首页热搜
 */
class NewHotRankAdapter : QuickAdapter<ArticleEntity?>(R.layout.item_recycler_new_hot_rank_home) {
    override fun convert(helper: BaseViewHolder, item: ArticleEntity?) {
        super.convert(helper, item)
        if (null != item) {
            // ll_root is made visible again because a recycled holder may have had it hidden by
            // the image branch.
            helper.setVisible(R.id.ll_root, true)
            // The cast requires ll_root to sit inside a LinearLayout. The margins below are
            // written into this existing params object. Rows past position 2 get no text, icon or
            // margins here.
            var params: LinearLayout.LayoutParams = helper.getView<LinearLayout>(R.id.ll_root).layoutParams as LinearLayout.LayoutParams
            if (helper.layoutPosition == 0) {
                // An empty or null images string selects the text row; any other value shows the
                // image card instead.
                if (TextUtils.isEmpty(item.images)) {
                    //第一条数据为文本  调大距顶部距离
                    params.topMargin = DensityUtil.dip2px(22f)
                    params.bottomMargin = 0
                    helper.setGone(R.id.rl_hot_flag, true)
                    helper.setText(R.id.tv_hotSearch, item.title.toString())
                    helper.setImageResource(R.id.iv_sort, R.mipmap.icon_new_hot_rank_one)
                } else {
                    //第一条数据带图
                    helper.setGone(R.id.ll_root, true)
                    helper.setVisible(R.id.rl_hot_flag, true)
                    helper.setText(R.id.tv_new_title, item.title.toString())
                    // images holds comma-separated URLs, and only the first is loaded, with corner
                    // radius 5; e.g. "a.jpg,b.jpg" loads a.jpg.
                    GlideManager.loadRadiusImage(context, item.images.split(",")[0], helper.getView(R.id.iv_img), 5)
                }
            } else if (helper.layoutPosition == 1) {
                params.topMargin = DensityUtil.dip2px(15f)
                params.bottomMargin = 0
                helper.setGone(R.id.rl_hot_flag, true)
                helper.setText(R.id.tv_hotSearch, item.title.toString())
                helper.setImageResource(R.id.iv_sort, R.mipmap.icon_new_hot_rank_two)
            } else if (helper.layoutPosition == 2) {
                params.topMargin = DensityUtil.dip2px(15f)
                // The third row is the only one that also gets a bottom margin, 25dp.
                params.bottomMargin = DensityUtil.dip2px(25f)
                helper.setGone(R.id.rl_hot_flag, true)
                helper.setText(R.id.tv_hotSearch, item.title.toString())
                helper.setImageResource(R.id.iv_sort, R.mipmap.icon_new_hot_rank_three)
            }
        }
    }


}
