/*
 * Binds article rows with a title, content, cover image, like and comment counters, and a like
 * icon that turns red when the user has liked. Taps on the two counters are reported as child
 * clicks. The payload overload repeats only the counter and icon logic, so a partial refresh
 * updates them without reloading text or the cover. The two overloads must stay in step because
 * either one may bind the same row.
 */
package com.seltavex.topeducation.business.communitycircle.article

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 * 博客适配器
 */
class CircleArticleAdapter : QuickAdapter<CircleArticleEntity>(R.layout.item_circle_detail_article_recycler) {

    init {
        // Both counters are registered so the child-click listener can tell a like tap from a
        // comment tap by view id.
        addChildClickViewIds(R.id.tv_nice_num)
        addChildClickViewIds(R.id.tv_comment_num)
    }

    override fun convert(holder: BaseViewHolder, item: CircleArticleEntity?) {
        super.convert(holder, item)
        item?.apply {
            holder.setVisible(R.id.viewLine, true)
            holder.setText(R.id.tv_title, title)
            holder.setText(R.id.tv_content, content)

            GlideManager.loadImageByUrl(context, articleImg, holder.getView<ImageView>(R.id.iv_photo))


            // A count of zero or less shows the word label instead of a number: goodCnt 0 gives
            // the label, 3 gives "3".
            if (goodCnt > 0) {
                holder.setText(R.id.tv_nice_num, goodCnt.toString())
            } else {
                holder.setText(R.id.tv_nice_num, "点赞")

            }

            // Same rule for comments: commentCnt 0 shows the label and 12 shows "12".
            if (commentCnt > 0) {
                holder.setText(R.id.tv_comment_num, commentCnt.toString())
            } else {
                holder.setText(R.id.tv_comment_num, "评论")
            }

            // Both branches set the left drawable, so a recycled row always matches this item's
            // like state.
            if (isHasGood) {
                holder.getView<TextView>(R.id.tv_nice_num)
                        .setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_dynamic_new_good_red), null, null, null)
            } else {
                holder.getView<TextView>(R.id.tv_nice_num)
                        .setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_dynamic_new_good_grey), null, null, null)
            }
        }
    }


    /**
     * Runs for a partial refresh; the payload contents are ignored, so any payload refreshes both
     * counters and the like icon from the item's current fields.
     */
    override fun convert(holder: BaseViewHolder, item: CircleArticleEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.apply {
            if (goodCnt > 0) {
                holder.setText(R.id.tv_nice_num, goodCnt.toString())
            } else {
                holder.setText(R.id.tv_nice_num, "点赞")

            }

            if (commentCnt > 0) {
                holder.setText(R.id.tv_comment_num, commentCnt.toString())
            } else {
                holder.setText(R.id.tv_comment_num, "评论")
            }
            if (isHasGood) {
                holder.getView<TextView>(R.id.tv_nice_num)
                        .setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_dynamic_new_good_red), null, null, null)
            } else {
                holder.getView<TextView>(R.id.tv_nice_num)
                        .setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_dynamic_new_good_grey), null, null, null)
            }
        }
    }
}
