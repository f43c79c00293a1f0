/*
 * Binds one comment or answer row in a circle-question list: content, a circular avatar with a
 * default placeholder, nickname, relative time, and a delete control shown only when the comment's
 * uid matches the stored user id. The user id is read at construction and read again on bind while
 * it is still empty, so a login after the adapter was built is picked up. Taps on the reply, like,
 * avatar and delete views are registered as child clicks for the host screen to handle.
 */
package com.seltavex.topeducation.business.friendcircle.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil

/**
 * 圈子问题 评论回答列表适配器
 *
 * */
class FriendCommentAnswerDetailAdapter(isAnswer:Boolean = false) : QuickAdapter<CircleCommentEntity>(R.layout.list_comment_answer_item) {
    var userId: String = ""
    var isAnswer = false
    init {
        userId = SpUtil.getString("userId", "")
        // Only views registered here report child clicks to the host's child-click listener.
        addChildClickViewIds(R.id.tv_comment_btn)
        addChildClickViewIds(R.id.tv_comment_goods)
        addChildClickViewIds(R.id.iv_photo)
        addChildClickViewIds(R.id.comment_del)
        this.isAnswer = isAnswer
    }

    override fun convert(holder: BaseViewHolder, item: CircleCommentEntity?) {
        super.convert(holder, item)
        try {
            if (item != null) {
                if (TextUtils.isEmpty(userId)) {
                    userId = SpUtil.getString("userId", "")
                }
                holder.setText(R.id.tv_comment_content, item.content)
                GlideManager.loadCircleImage(
                    context,
                    item.avatarUrl,
                    holder.getView<ImageView>(R.id.iv_photo),
                    R.mipmap.icon_mine_user_default
                )
                holder.setText(
                    R.id.tv_comment_title,
                    item.nickName
                )
                if (!TextUtils.isEmpty(item.createTime)) {
                    holder.setText(R.id.tv_comment_time, DateUtil.getTimeRange(item.createTime))
                } else {
                    holder.setText(R.id.tv_comment_time, "")
                }
                // The uid is turned into text so that it can be compared with the stored string
                // id, e.g. uid 42 matches "42". The else branch is needed because rows are
                // recycled and could otherwise keep a delete button from an earlier owner.
                if (item.uid.toString() == userId) {
                    holder.setVisible(R.id.comment_del, true)
                } else {
                    holder.setGone(R.id.comment_del, true)
                }
            }


        } catch (e: Exception) {
            // Any exception during binding is logged and swallowed, so the row may be left partly
            // bound rather than crashing the list.
            LogUtils.e("======" + e.message)
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: CircleCommentEntity?,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
    }

}
