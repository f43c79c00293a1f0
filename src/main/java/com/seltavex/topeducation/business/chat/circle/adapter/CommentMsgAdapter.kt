/*
 * Binds each CircleCommentEntity to a comment row showing the zuRose avatar and name, the comment
 * text, the content, the time and the first image when there is one. Taps on the avatar and on
 * ll_dynamic are passed to the adapter's child-click listener.
 */
package com.seltavex.topeducation.business.chat.circle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.chat.circle.bean.CircleCommentEntity
import com.seltavex.topeducation.utils.GlideManager

class CommentMsgAdapter : QuickAdapter<CircleCommentEntity>(R.layout.item_msg_comment_list) {
    init {
        addChildClickViewIds(R.id.iv_photo)
        addChildClickViewIds(R.id.ll_dynamic)
    }

    override fun convert(holder: BaseViewHolder, item: CircleCommentEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(context, it.zuRoseUrl, holder.getView(R.id.iv_photo))
            holder.setText(R.id.tv_nickname, it.zuRoseName)
            holder.setText(R.id.tv_comment_content, it.commentDesc)
            holder.setText(R.id.tv_dy_content, it.content)
            // An absent or empty images list hides iv_comment. Otherwise the view is made visible
            // again, clearing any GONE left by a recycled row, and loaded with the first URL.
            if (it.images != null && it.images.isNotEmpty()) {
                holder.setVisible(R.id.iv_comment, true)
                GlideManager.loadImageByUrl(context, it.images!![0], holder.getView(R.id.iv_comment))
            } else {
                holder.setGone(R.id.iv_comment, true)
            }
            holder.setText(R.id.tv_time, "${it.createTime}")
        }
    }
}
