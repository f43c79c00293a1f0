/*
 * Binds one reply into the reply row layout: a circular avatar loaded from avatarUrl, the
 * nickname, a relative time built from createTime, and the content text.
 * CircleCommentDetailAdapter creates one of these as the inner list adapter for each comment row
 * it binds.
 */
package com.seltavex.topeducation.business.communitycircle.comment

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil

class CircleAnswerDetailAdapter : QuickAdapter<CircleCommentEntity>(R.layout.recycler_list_answer_item) {

    var userId: String = SpUtil.getString("userId", "")

    override fun convert(holder: BaseViewHolder, item: CircleCommentEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView<ImageView>(R.id.iv_photo))
            holder.setText(R.id.tv_name, item.nickName)
            holder.setText(R.id.tv_time, DateUtil.getTimeRange(item.createTime).toString())
            holder.setText(R.id.tv_details, item.content.toString())
        }

    }
}
