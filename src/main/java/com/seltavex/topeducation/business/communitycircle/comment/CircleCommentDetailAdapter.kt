/*
 * Renders a list of comments in which each row holds its own nested reply list, built by a new
 * CircleAnswerDetailAdapter on every bind. A full bind fills every view. A payload bind redoes
 * only the like state, the replies and the expand row. Reply taps leave through OnReplyItemClick,
 * and taps on the registered child views go to the base adapter's child click listener.
 */
package com.seltavex.topeducation.business.communitycircle.comment

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil

/**
 * isFriendCircle decides whether the like button appears at all. isShowDel permits the delete
 * button, but it still shows only on the current user's own comments.
 */
class CircleCommentDetailAdapter(var isFriendCircle:Boolean = false,var isShowDel:Boolean = false) : QuickAdapter<CircleCommentEntity>(R.layout.recycler_list_comment_item) {

    /**
     * Read once from preferences when the adapter is created, then compared with each comment's
     * uid to decide whether delete is offered.
     */
    var userId: String = SpUtil.getString("userId", "")

    /**
     * Registers the expand, like, delete and avatar views, so taps on them reach the host's child
     * click listener instead of the row click.
     */
    init {
        addChildClickViewIds(R.id.tv_expand_more_answer)
        addChildClickViewIds(R.id.tv_comment_goods)
        addChildClickViewIds(R.id.tv_del)
        addChildClickViewIds(R.id.iv_photo)
    }


    override fun convert(holder: BaseViewHolder, item: CircleCommentEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.getView<RecyclerView>(R.id.rv_answer).layoutManager = LinearLayoutManager(context)
            // Nested scrolling is switched off, so scrolling is left to the outer comment list.
            holder.getView<RecyclerView>(R.id.rv_answer).isNestedScrollingEnabled = false
            var answerAdapter = CircleAnswerDetailAdapter()
            answerAdapter.setNewInstance(item.replies)

            // holder.layoutPosition is read when the reply is tapped, so the parent position
            // follows the row even if items above it have moved. If no listener is set, the tap is
            // dropped.
            answerAdapter.setOnItemClickListener { adapter, view, position ->
                val item1 = answerAdapter.getItem(position)
                onReplyClick?.onReplyClick(holder.layoutPosition, position, item1.id.toString())
            }
            holder.getView<RecyclerView>(R.id.rv_answer).adapter = answerAdapter
            /** 评论数*/
            if(item.replyCnt >= 4 && item.replyCnt > item.replies.size) {
                holder.setVisible(R.id.tv_expand_more_answer, true)
                holder.setVisible(R.id.view_expand_line, true)

            } else {
                holder.setGone(R.id.tv_expand_more_answer, true)
                holder.setGone(R.id.view_expand_line, true)
            }


            GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView<ImageView>(R.id.iv_photo))
            holder.setText(R.id.tv_name, item.nickName.toString())
            holder.setText(R.id.tv_time, DateUtil.getTimeRange(item.createTime).toString())
            holder.setText(R.id.tv_comment_goods, if (item.goodCnt > 0) item.goodCnt.toString() else "点赞")
            holder.setText(R.id.tv_details, item.content)


            if (isFriendCircle) {
                holder.setVisible(R.id.tv_comment_goods, true)
            } else {
                holder.setGone(R.id.tv_comment_goods, true)
            }

            // A liked comment gets the red selected icon to the left of the like text; otherwise
            // it gets the plain icon.
            if (item.isHasGood) {
                holder.getView<TextView>(R.id.tv_comment_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red), null, null, null)
            } else {
                holder.getView<TextView>(R.id.tv_comment_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_goods), null, null, null)
            }

            if (isShowDel && UserRoleCheckUtil.isMineSelf(userId,item.uid.toString())){
                holder.setVisible(R.id.tv_del, true)
            }else{
                holder.setGone(R.id.tv_del, true)
            }
        }


    }

    /**
     * Partial refresh path, run when the item is notified with a payload. Avatar, name, time,
     * content and delete button stay as they were, while the like count and icon, the reply list
     * and the expand row are redone by the same rules as the full bind.
     */
    override fun convert(holder: BaseViewHolder, item: CircleCommentEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let {

            LogUtils.e("=====" + holder.layoutPosition)
            if (item.goodCnt > 0) {
                holder.setText(R.id.tv_comment_goods, item.goodCnt.toString())
            } else {
                holder.setText(R.id.tv_comment_goods, "点赞")
            }
            if (item.isHasGood) {
                holder.getView<TextView>(R.id.tv_comment_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red), null, null, null)
            } else {
                holder.getView<TextView>(R.id.tv_comment_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_goods), null, null, null)
            }

            holder.getView<RecyclerView>(R.id.rv_answer).layoutManager = LinearLayoutManager(context)
            holder.getView<RecyclerView>(R.id.rv_answer).isNestedScrollingEnabled = false
            val answerAdapter = CircleAnswerDetailAdapter()
            answerAdapter.setNewInstance(item.replies)

            answerAdapter.setOnItemClickListener { adapter, view, position ->
                val item1 = answerAdapter.getItem(position)
                onReplyClick?.onReplyClick(holder.layoutPosition, position, item1.id.toString())
            }
            holder.getView<RecyclerView>(R.id.rv_answer).adapter = answerAdapter

            /** 评论数*/
            if(item.replyCnt >= 4 && item.replyCnt > item.replies.size) {
                holder.setVisible(R.id.tv_expand_more_answer, true)
                holder.setVisible(R.id.view_expand_line, true)

            } else {
                holder.setGone(R.id.tv_expand_more_answer, true)
                holder.setGone(R.id.view_expand_line, true)
            }

        }
    }


    /**
     * Read when a reply is tapped, not when the row is bound, so it can be set at any time. While
     * it is null, reply taps do nothing.
     */
    var onReplyClick: OnReplyItemClick? = null

    fun setOnReplyItemClick(onReplyClick: OnReplyItemClick) {
        this.onReplyClick = onReplyClick
    }

    interface OnReplyItemClick {
        fun onReplyClick(parentPos: Int, replyPos: Int, replyId: String)
    }
}
