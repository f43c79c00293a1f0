/*
 * Binds a group chat row with its name and its member count in parentheses, such as "(5)" for a
 * memberCnt of 5. The round image is built from the Base64 text in groupChatImg.
 */
package com.seltavex.topeducation.business.friends.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.utils.GlideManager

class SelectCircleListAdapter : QuickAdapter<GroupChatEntity>(R.layout.list_share_circle_item) {

    override fun convert(holder: BaseViewHolder, item: GroupChatEntity?) {
        super.convert(holder, item)
        item?.run {
            holder.setText(R.id.tv_circleName, groupChatName)
            holder.setText(R.id.tv_circleNum, "($memberCnt)")
            GlideManager.loadCircleBase64Image(
                context,
                groupChatImg.toString(),
                holder.getView<ImageView>(R.id.iv_photo)
            )
        }

    }


}
