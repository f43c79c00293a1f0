/*
 * Binds RosterCommentEntity items into a comment row with avatar, name, relative time, content,
 * reply count, like state and a delete button on the current user's own comments. The isAnswer
 * flag turns the same layout into a reply row by changing the background and hiding the reply
 * count and like views. A payload bind refreshes only the like text and icon. Taps on the
 * registered child views go to the base adapter's child click listener.
 */
package com.seltavex.topeducation.business.communitycircle.comment

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil

class RosterCommentDetailAdapter(var isAnswer : Boolean = false) : QuickAdapter<RosterCommentEntity>(R.layout.list_comment_item) {

    /**
     * Read once at construction. Delete shows only when a comment's uid, turned into text, equals
     * this value exactly.
     */
    var userId: String = SpUtil.getString("userId", "")

    init {
        addChildClickViewIds(R.id.tv_reply_cnt)
        addChildClickViewIds(R.id.tv_comment_goods)
        addChildClickViewIds(R.id.iv_photo)
        addChildClickViewIds(R.id.tv_del)
    }

    override fun convert(holder: BaseViewHolder, item: RosterCommentEntity?) {
        super.convert(holder, item)

        item?.let {
            holder.setText(R.id.tv_details,it.content)

            GlideManager.loadCircleImage(context,it.roseUrl,holder.getView<ImageView>(R.id.iv_photo))

            holder.setText(R.id.tv_rose_name, it.roseName)


            // An empty or null createTime shows a blank time instead of being passed to DateUtil.
            if (!TextUtils.isEmpty(item.createTime)){
                holder.setText(R.id.tv_create_time,DateUtil.getTimeRange(item.createTime))
            } else {
                holder.setText(R.id.tv_create_time, "")
            }

            // In answer mode the reply count and like views are gone, but the like text and icon
            // below are still set on the hidden view.
            if (isAnswer){
                holder.setBackgroundColor(R.id.rl_parent, CommonUtil.getColor(R.color.bg_color_2))
                holder.setGone(R.id.tv_reply_cnt, true)
                holder.setGone(R.id.tv_comment_goods, true)

            }else{
                // A positive count is put in front of the label, so replyCnt 3 gives "3回复"; zero
                // shows the label alone.
                if (it.replyCnt > 0) {
                    holder.setText(R.id.tv_reply_cnt, "${it.replyCnt}回复")
                } else {
                    holder.setText(R.id.tv_reply_cnt, "回复")
                }
            }

            if (item.uid.toString() == userId){
                holder.setVisible(R.id.tv_del, true)
            }else{
                holder.setGone(R.id.tv_del, true)
            }


            if (it.goodCnt > 0) {
                holder.setText(R.id.tv_comment_goods, it.goodCnt.toString())
            } else {
                holder.setText(R.id.tv_comment_goods, "点赞")
            }

            if (it.isHasGood) {
                holder.getView<TextView>(R.id.tv_comment_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red), null, null, null)
            } else {
                holder.getView<TextView>(R.id.tv_comment_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_goods), null, null, null)
            }


        }

    }

    /**
     * Partial refresh for like changes: only the like count text and icon are redone, and the rest
     * of the row stays as it was bound.
     */
    override fun convert(holder: BaseViewHolder, item: RosterCommentEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)

        item?.let {
            if (it.goodCnt > 0) {
                holder.setText(R.id.tv_comment_goods, it.goodCnt.toString())
            } else {
                holder.setText(R.id.tv_comment_goods, "点赞")
            }

            if (it.isHasGood) {
                holder.getView<TextView>(R.id.tv_comment_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_circle_good_sel_red), null, null, null)
            } else {
                holder.getView<TextView>(R.id.tv_comment_goods).setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.icon_goods), null, null, null)
            }


        }

    }


}
