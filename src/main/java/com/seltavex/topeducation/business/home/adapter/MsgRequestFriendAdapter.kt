/*
 * Binds each FriendsEntity by loading its avatarUrl as a circular image into the photo view; no
 * other view of the row is filled and no click handling is set here.
 */
package com.seltavex.topeducation.business.home.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.utils.GlideManager

class MsgRequestFriendAdapter : QuickAdapter<FriendsEntity>(R.layout.item_msg_request_friend_recycler){
    override fun convert(holder: BaseViewHolder, item: FriendsEntity?) {
        super.convert(holder, item)
        if(null != item){
            GlideManager.loadCircleImage(context,item.avatarUrl,holder.getView(R.id.iv_photo))
        }
    }
}
