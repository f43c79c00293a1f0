/*
 * Binds replies under a comment: text, a circular avatar with a default icon, nickname, relative
 * time and a delete button. The delete, like and reply views are registered as child clicks, so
 * taps on them are reported separately from taps on the row.
 */
package com.seltavex.topeducation.business.article.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil

class CommentAnswerDetailAdapter :
    QuickAdapter<ArticleCommentEntity>(R.layout.list_comment_answer_item) {
    /**
     * The user id is read once in init, so a user change after construction is not seen until a
     * new adapter is built. The delete check compares this id with each uid as text.
     */
    private var userId: String? = ""

    init {
        userId = UserRoleCheckUtil.getUserId()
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
            // An empty createTime clears tv_time so a recycled row does not show another reply's
            // time.
            if (!TextUtils.isEmpty(it.createTime)) {
                holder.setText(R.id.tv_time,DateUtil.getTimeRange(it.createTime))

            } else {
                holder.setText(R.id.tv_time, "")
            }
            // Only the author sees the delete button
            if (it.uid.toString() == userId) {
                holder.setVisible(R.id.tv_delete, true)
            } else {
                holder.setGone(R.id.tv_delete, true)
            }

        }
    }

    private fun getGoodDrawable(hasGood: Boolean): Int {
        return if (hasGood) {
            R.mipmap.icon_new_article_comment_goods_sel
        } else {
            R.mipmap.icon_new_article_comment_goods_grey
        }
    }

}
