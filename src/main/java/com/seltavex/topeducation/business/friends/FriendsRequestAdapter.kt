/*
 * Binds the rows of the incoming friend-request list. Each row shows the avatar, the remark name
 * or else the nickname, and the verification message. It shows an accept button when reqStatus is
 * 0 and a handled label otherwise. The accept button is registered as a child-click view so that
 * NewFriendListActivity can handle the tap.
 */
package com.seltavex.topeducation.business.friends

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.GlideManager

class FriendsRequestAdapter() : QuickAdapter<FriendsEntity>(R.layout.item_friend_request_recylercer_list) {

    init {
       addChildClickViewIds(R.id.tv_state_add)
    }


    override fun convert(holder: BaseViewHolder, item: FriendsEntity?) {
        super.convert(holder, item)
        item?.let {
            GlideManager.loadCircleImage(context,it.avatarUrl,holder.getView(R.id.iv_photo),R.mipmap.icon_mine_user_default)
            if(TextUtils.isEmpty(it.remarkName)){
                holder.setText(R.id.tv_name,it.nickName)
            }else{
                holder.setText(R.id.tv_name,it.remarkName)
            }

            // NewFriendListActivity sets reqStatus to 1 after an accept, so on the next bind this
            // row switches from the button to the label.
            when(it.reqStatus){
                0->{
                    holder.getView<ImageView>(R.id.tv_state_add).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_state_added).visibility = View.GONE
                }else ->{

                holder.getView<ImageView>(R.id.tv_state_add).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_state_added).visibility = View.VISIBLE
                }
            }
            // Set on every bind, so a recycled row never keeps an older message.
            holder.getView<TextView>(R.id.tv_verify).text = it.verifyMsg


        }

    }
}
