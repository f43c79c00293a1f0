/*
 * Binds recommended-article cards with a title, content, cover, read and like counts, and the
 * owning circle's name, round avatar and join button. The join button reports taps as child clicks
 * and shows only while the user has not joined the circle. The payload overload rebinds only the
 * circle part, so a partial refresh updates join state without touching the article fields.
 */
package com.seltavex.topeducation.business.communitycircle.article

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.utils.GlideManager

class CircleArticleRecommendAdapter : QuickAdapter<CircleArticleEntity>(R.layout.item_circle_article_recycler) {

    init {
        // Join taps reach the child-click listener rather than the card click.
        addChildClickViewIds(R.id.iv_common_join)
    }

    override fun convert(holder: BaseViewHolder, item: CircleArticleEntity?) {
        super.convert(holder, item)
        item?.apply {
            holder.setText(R.id.tv_common_title, title)
            holder.setText(R.id.tv_common_content, content)
            GlideManager.loadImageByUrl(context, articleImg, holder.getView<ImageView>(R.id.iv_common_cover))
            // Counts are shown even when zero, so clickCnt 0 displays as "0阅读", unlike the word
            // fallback in CircleArticleAdapter.
            holder.setText(R.id.tv_read_num, "${clickCnt}阅读")
            holder.setText(R.id.tv_goods_num, "${goodCnt}点赞")

            // When groupInfo is null this block is skipped and the circle views keep whatever they
            // last showed.
            groupInfo?.let {
                holder.setText(R.id.tv_common_groupName, it.groupName.toString())
                GlideManager.loadCircleImage(context, it.groupAvatar, holder.getView<ImageView>(R.id.iv_photo))

                // Joined hides both the button and its caption; not joined shows both.
                if (it.isHasJoin) {
                    holder.setVisible(R.id.iv_common_join, false)
                    holder.setVisible(R.id.tv_common_join_word, false)
                } else {
                    holder.setVisible(R.id.iv_common_join, true)
                    holder.setVisible(R.id.tv_common_join_word, true)
                }
            }
        }
    }

    /**
     * Partial refresh ignores the payload contents and redraws only the circle name, avatar and
     * join visibility from the current groupInfo.
     */
    override fun convert(holder: BaseViewHolder, item: CircleArticleEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.apply {
            groupInfo?.let {
                holder.setText(R.id.tv_common_groupName, it.groupName.toString())
                GlideManager.loadCircleImage(context, it.groupAvatar, holder.getView<ImageView>(R.id.iv_photo))

                if (it.isHasJoin) {
                    holder.setVisible(R.id.iv_common_join, false)
                    holder.setVisible(R.id.tv_common_join_word, false)
                } else {
                    holder.setVisible(R.id.iv_common_join, true)
                    holder.setVisible(R.id.tv_common_join_word, true)
                }
            }
        }
    }

}
