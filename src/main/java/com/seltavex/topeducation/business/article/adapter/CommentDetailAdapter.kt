/*
 * Binds comments with content, avatar, name, time, delete, reply and like controls, in two passes.
 * The full convert sets everything. The payload convert refreshes only the like count text and
 * icon, so a change to goodCnt or isHasGood can be redrawn without rebinding the rest. isAnswer
 * hides reply and like, and both passes share getGoodDrawable to choose the icon.
 */
package com.seltavex.topeducation.business.article.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil

class CommentDetailAdapter(var isAnswer: Boolean = false) :
    QuickAdapter<ArticleCommentEntity>(R.layout.list_comment_item) {
    private var userId: String? = ""
    var width = 0

    init {
        userId = ""
        // The current user id is read once here. Delete visibility compares it with each comment's
        // uid converted to text.
        userId = UserRoleCheckUtil.getUserId()
        width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(40f)) / 5
        addChildClickViewIds(R.id.tv_delete)
        addChildClickViewIds(R.id.tv_comment_goods)
        addChildClickViewIds(R.id.tv_reply)
    }

    override fun convert(holder: BaseViewHolder, item: ArticleCommentEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_comment_content, it.content)
            context?.let { it1 ->
                GlideManager.loadCircleImage(
                    it1, it.avatarUrl,
                    holder.getView(R.id.iv_photo), R.mipmap.icon_mine_user_default
                )
            }
            holder.setText(R.id.tv_name, it.nickName)
            if (!TextUtils.isEmpty(it.createTime)) {
                holder.setText(R.id.tv_time,DateUtil.getTimeRange(it.createTime))

            } else {
                holder.setText(R.id.tv_time, "")
            }
            // The author and operators may delete the comment
            if (it.uid.toString() == userId || UserRoleCheckUtil.isOperators()) {
                holder.setVisible(R.id.tv_delete, true)
            } else {
                holder.setGone(R.id.tv_delete, true)
            }
            // Answer mode hides reply and like. Otherwise both are shown and the reply text is
            // reset to 回复 ("reply").
            if (isAnswer) {
                holder.setGone(R.id.tv_reply, true)
                holder.setGone(R.id.tv_comment_goods, true)
            } else {
                holder.setVisible(R.id.tv_reply, true)
                holder.setVisible(R.id.tv_comment_goods, true)
                holder.setText(R.id.tv_reply, "回复")
            }
            // A positive goodCnt is shown as the number, so 12 gives "12"; zero or less shows the
            // placeholder 点赞 ("like"). The payload convert repeats this rule and must stay in step
            // with it.
            if (it.goodCnt > 0) {
                holder.setText(
                    R.id.tv_comment_goods,
                    it.goodCnt.toString()
                )
            } else {
                holder.setText(R.id.tv_comment_goods, "点赞")
            }
            holder.getView<TextView>(R.id.tv_comment_goods)
                .setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(
                        getGoodDrawable(it.isHasGood)
                    ), null, null, null
                );

        }
    }

    /**
     * This receives the payloads of a partial update. It touches only tv_comment_goods, so any
     * other field changed by such an update is not redrawn here.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: ArticleCommentEntity?,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        item?.let {
            if (it.goodCnt > 0) {
                holder.setText(
                    R.id.tv_comment_goods,
                    it.goodCnt.toString()
                )
            } else {
                holder.setText(R.id.tv_comment_goods, "点赞")
            }

            holder.getView<TextView>(R.id.tv_comment_goods)
                .setCompoundDrawablesWithIntrinsicBounds(
                    CommonUtil.getDrawable(
                        getGoodDrawable(it.isHasGood)
                    ), null, null, null
                );
        }

    }


    /**
     * Returns the selected icon when the user has liked and the grey icon otherwise. The icon is
     * drawn at the left of tv_comment_goods at its intrinsic size.
     */
    private fun getGoodDrawable(hasGood: Boolean): Int {
        return if (hasGood) {
            R.mipmap.icon_new_article_comment_goods_sel
        } else {
            R.mipmap.icon_new_article_comment_goods_grey
        }
    }

}
