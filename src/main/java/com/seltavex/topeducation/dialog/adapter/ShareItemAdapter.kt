/*
 * Binds share-menu labels to rows, giving each row the label text and an icon chosen from the
 * label. The icon lookup is public, so the same label-to-icon map serves callers outside the
 * binding.
 */
package com.seltavex.topeducation.dialog.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.utils.CommonUtil

class ShareItemAdapter : QuickAdapter<String>(R.layout.item_share_item_recycler) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        super.convert(holder, item)
        item ?: return
        // The drawable goes in the second, top slot, so the icon sits above the label at its own
        // intrinsic size.
        holder.setText(R.id.tv_share_item, item).getView<TextView>(R.id.tv_share_item).setCompoundDrawablesRelativeWithIntrinsicBounds(null, CommonUtil.getDrawable(getShareItem(item)), null, null)
    }


    /**
     * Matches the label exactly against five known strings and returns that label's mipmap
     * resource id. Any other text, and null, falls back to the first icon, so an unknown label
     * still gets a picture.
     */
    fun getShareItem(item: String?) : Int{
       return when (item) {
            "微信好友" -> {
                R.mipmap.icon_share_weixin_friends
            }
            "好友" -> {
                R.mipmap.icon_share_new_firend
            }
            "退出" -> {
                R.mipmap.icon_share_new_exit
            }

            "圈子群聊" -> {
                R.mipmap.icon_share_new_group_chat
            }

            "举报" -> {
                R.mipmap.icon_share_new_report
            }
          else -> {
              R.mipmap.icon_share_weixin_friends
          }
        }
    }
}
