/*
 * Binds rows of a circle comment list, and redraws only the like count and icon when a row is
 * rebound with a payload. A full bind sets the content, avatar, nickname, relative time and a
 * delete button that is shown only for the current user's comments. The isAnswer flag passed at
 * construction switches rows to answer style, which tints the divider and hides the reply and like
 * controls. Without it, the row shows a reply count. The payload path repeats the like block from
 * the full bind, so a like toggle can be refreshed without rebinding the whole row. The user id is
 * read once at construction.
 */
package com.seltavex.topeducation.business.friendcircle.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil

/**
 * 圈子评论列表适配器
 *
 * */
class FriendCommentDetailAdapter(isAnswer:Boolean = false) : QuickAdapter<CircleCommentEntity>(R.layout.list_comment_item) {
    var userId: String = ""
    var isAnswer = false
    init {
        userId = SpUtil.getString("userId", "")
        addChildClickViewIds(R.id.tv_comment_btn)
        addChildClickViewIds(R.id.tv_comment_goods)
        addChildClickViewIds(R.id.iv_photo)
        addChildClickViewIds(R.id.comment_del)
        this.isAnswer = isAnswer
    }

    override fun convert(holder: BaseViewHolder, item: CircleCommentEntity?) {
        super.convert(holder, item)

        if (item != null) {
            holder.setText(R.id.tv_comment_content, item.content)
            GlideManager.loadCircleImage(
                context,
                item.avatarUrl,
                holder.getView<ImageView>(R.id.iv_photo)
            )
            holder.setText(
                R.id.tv_comment_title,
                item.nickName
            )
            if (!TextUtils.isEmpty(item.createTime)) {
                holder.setText(R.id.tv_comment_time, "${DateUtil.getTimeRange(item.createTime)}")
            } else {
                holder.setText(R.id.tv_comment_time, "")
            }
            // The string template turns the uid into text so that it compares with the stored
            // string id. The else branch clears the button on recycled rows.
            if ("${item.uid}" == userId) {
                holder.setVisible(R.id.comment_del, true)
            } else {
                holder.setGone(R.id.comment_del, true)
            }

            // Answer rows hide both action views, but the like text and icon below are still set
            // on them.
            if (isAnswer) {
                holder.setBackgroundColor(R.id.lineDivider,CommonUtil.getColor(R.color.bg_color_2))
                holder.setGone(R.id.tv_comment_btn, true)
                holder.setGone(R.id.tv_comment_goods, true)
            } else {
                // A positive count is put before the reply label, e.g. replyCnt 3 shows "3回复".
                // Zero or a negative count shows the bare label.
                if (item.replyCnt > 0) {
                    holder.setText(R.id.tv_comment_btn, "${item.replyCnt}回复")
                } else {
                    holder.setText(R.id.tv_comment_btn, "回复")
                }
            }

            // The like text shows the count when it is above zero, e.g. goodCnt 12 shows "12".
            // Otherwise it shows the bare label "点赞".
            if (item.goodCnt > 0) {
                holder.setText(R.id.tv_comment_goods, "${item.goodCnt}")
            } else {
                holder.setText(R.id.tv_comment_goods, "点赞")
            }

            // The icon is placed to the left of the like text. Both branches set it so that a
            // recycled row never keeps the icon from the other state.
            if (item.isHasGood) {
                val vDrawable = CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red)
                holder.getView<TextView>(R.id.tv_comment_goods)
                    .setCompoundDrawablesWithIntrinsicBounds(vDrawable, null, null, null)
            } else {
                val vDrawable = CommonUtil.getDrawable(R.mipmap.icon_goods)
                holder.getView<TextView>(R.id.tv_comment_goods)
                    .setCompoundDrawablesWithIntrinsicBounds(vDrawable, null, null, null)
            }

        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: CircleCommentEntity?,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        // This is the same like rendering as in the full bind, so keep the two blocks in step when
        // changing either one.
        if (item != null) {
            if (item.goodCnt > 0) {
                holder.setText(R.id.tv_comment_goods, "${item.goodCnt}")
            } else {
                holder.setText(R.id.tv_comment_goods, "点赞")
            }

            if (item.isHasGood) {
                val vDrawable = CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red)
                holder.getView<TextView>(R.id.tv_comment_goods)
                    .setCompoundDrawablesWithIntrinsicBounds(vDrawable, null, null, null)
            } else {
                val vDrawable = CommonUtil.getDrawable(R.mipmap.icon_goods)
                holder.getView<TextView>(R.id.tv_comment_goods)
                    .setCompoundDrawablesWithIntrinsicBounds(vDrawable, null, null, null)
            }
        }
    }

}
