/*
 * Binds each MsgCommentEntity to an item_msg_relation_list row with avatar, nickname, opDesc,
 * cleaned content, an optional first-image cover and time text from DateUtil.getTimeRange.
 * iv_photo is registered for child clicks so that CommentAndRelationActivity can open that user's
 * home page.
 */
package com.seltavex.topeducation.business.msg

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.chat.bean.MsgCommentEntity
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 *    关系消息：赞与评论列表
 */
class RelationMsgAdapter : QuickAdapter<MsgCommentEntity>(R.layout.item_msg_relation_list) {
    var width = 0

    init {
        addChildClickViewIds(R.id.iv_photo)
    }

    override fun convert(holder: BaseViewHolder, item: MsgCommentEntity?) {
        super.convert(holder, item)
        if (item != null) {
            GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView(R.id.iv_photo))
            holder.setText(R.id.tv_name, item.nickName)
            holder.setText(R.id.tv_content, item.opDesc)
            // Removes every literal "<img/>" marker, so "nice<img/>pic" shows as "nicepic"; null
            // content shows as an empty string.
            holder.setText(R.id.tv_dy_content, item.content?.replace("<img/>", "").orEmpty())
            // The cover is set visible or gone on every bind, because recycled holders keep the
            // previous row's visibility.
            if (item.images?.isNotEmpty() == true) {
                GlideManager.loadImageByUrl(context, item.images[0], holder.getView(R.id.iv_good_cover))
                holder.setVisible(R.id.iv_good_cover, true)
            } else {
                holder.setGone(R.id.iv_good_cover, true)
            }
            holder.setText(R.id.tv_dy_time, DateUtil.getTimeRange(item.createTime))

        }
    }
}
