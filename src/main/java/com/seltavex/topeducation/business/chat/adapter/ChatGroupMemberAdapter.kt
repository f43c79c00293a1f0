/*
 * Binds one cell per FriendsEntity in a group member list, and localType picks the cell kind: 1 is
 * the add tile, 2 is the delete tile, and any other value is a real member. Holders are recycled,
 * so each branch sets both background views and the name text itself, which keeps a previous
 * binding from showing through.
 */
package com.seltavex.topeducation.business.chat.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.utils.GlideManager

class ChatGroupMemberAdapter : QuickAdapter<FriendsEntity>(R.layout.item_chat_group_member_recycler) {

    override fun convert(holder: BaseViewHolder, item: FriendsEntity?) {
        super.convert(holder, item)

        // A null item binds nothing, so the cell keeps whatever the recycled holder last showed.
        when (item) {
            null -> {

            }
            else -> {
                when (item.localType) {
                    1 -> {
                        //添加
                        holder.setGone(R.id.iv_master_top_bg, true)
                        holder.setGone(R.id.iv_master_bottom_bg, true)
                        holder.setImageResource(R.id.iv_photo, R.mipmap.icon_chat_group_add_member)
                        holder.setText(R.id.tv_name, R.string.group_member_add)
                    }
                    2 -> {
                        //删除
                        holder.setGone(R.id.iv_master_top_bg, true)
                        holder.setGone(R.id.iv_master_bottom_bg, true)
                        holder.setImageResource(R.id.iv_photo, R.mipmap.icon_chat_group_delete_member)
                        holder.setText(R.id.tv_name, R.string.group_member_delete)
                    }
                    else -> {

                        // Only the cell at layout position 0 shows the two background views. A
                        // member bound at position 3 hides them, even if its holder last served
                        // position 0.
                        if (holder.layoutPosition == 0) {
                            holder.setVisible(R.id.iv_master_top_bg, true)
                            holder.setVisible(R.id.iv_master_bottom_bg, true)
                        } else {
                            holder.setGone(R.id.iv_master_top_bg, true)
                            holder.setGone(R.id.iv_master_bottom_bg, true)
                        }

                        GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView<ImageView>(R.id.iv_photo))
                        // A non-empty remark name is shown in place of the nickname. A null or
                        // empty remark falls back to nickName.
                        if (TextUtils.isEmpty(item.remarkName)) {
                            holder.setText(R.id.tv_name, item.nickName)
                        } else {
                            holder.setText(R.id.tv_name, item.remarkName)
                        }
                    }
                }
            }
        }
    }
}
