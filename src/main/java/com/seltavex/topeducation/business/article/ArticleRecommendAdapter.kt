/*
 * Binds recommended-article rows. Each row shows the title, the source, a relative time built from
 * news_time and the first picture from the images string, with the picture view hidden when there
 * is none. A divider line is hidden on the first row and shown on all others.
 */
package com.seltavex.topeducation.business.article

import android.widget.ImageView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.bean.ArticleRecommendEntity
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.common.ListUtil
import com.seltavex.topeducation.utils.common.StrUtil

class ArticleRecommendAdapter :
    QuickAdapter<ArticleRecommendEntity>(R.layout.list_article_recommend_item) {
    override fun convert(holder: BaseViewHolder, item: ArticleRecommendEntity?) {
        super.convert(holder, item)
        item?.let {

            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_publisher, item.article_source)
            holder.setText(R.id.tv_data, DateUtil.getTimeRange(item.news_time))


            // images arrives as a single string, and StrUtil splits it into a list; only its first
            // entry is ever loaded.
            val pictures = StrUtil.split(item.images)


            if (ListUtil.isNotEmpty(pictures)) {
                holder.getView<ImageView>(R.id.iv_picture).isVisible = true
                GlideManager.loadImageByUrl(context, pictures!![0], holder.getView(R.id.iv_picture))
            } else {
                holder.getView<ImageView>(R.id.iv_picture).isVisible = false
            }

        }

        // Both branches set the divider so a recycled holder does not keep the state from its
        // previous position.
        if (holder.layoutPosition==0){
            holder.setGone(R.id.viewLine,true)
        }else{
            holder.setVisible(R.id.viewLine,true)
        }

    }
}
