/*
 * Binds a friend row with a round avatar that falls back to a default image. The title shows the
 * remark name if one is set, or else the nickname, and the nickname is labeled below it. A divider
 * shows only when the next friend falls in the same section.
 */
package com.seltavex.topeducation.business.friends.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.utils.GlideManager

class FriendsListAdapter : QuickAdapter<FriendsEntity>(R.layout.item_friend_new_list_recylercer) {

    // 有多少个头
    var headViewCount = 1


    override fun convert(helper: BaseViewHolder, item: FriendsEntity?) {
        super.convert(helper, item)
        item?.run {
            GlideManager.loadCircleImage(
                context,
                avatarUrl,
                helper.getView<ImageView>(R.id.iv_photo),
                R.mipmap.icon_mine_user_default
            )
            if (TextUtils.isEmpty(remarkName)) {
                helper.setText(R.id.tv_remark_name, nickName)
            } else {
                helper.setText(R.id.tv_remark_name, remarkName)
            }
            helper.setText(R.id.tv_friend_name,"昵称："+nickName)

            // 有分组
            if (!TextUtils.isEmpty(pinyin)) {
                if (helper.layoutPosition == getItemCount() - 1) {
                    helper.setGone(R.id.view_line, true)
                } else if (helper.layoutPosition  < getItemCount() -1) {
                    //拿到下一个数据
                    val nextEntity = getItem(helper.layoutPosition + 1 - headViewCount)
                    if (nextEntity.getSection() == getSection()) {
                        helper.setVisible(R.id.view_line, true)
                    } else {
                        helper.setGone(R.id.view_line, true)
                    }
                } else {
                    helper.setGone(R.id.view_line, true)
                }
            }
        }


    }


}
