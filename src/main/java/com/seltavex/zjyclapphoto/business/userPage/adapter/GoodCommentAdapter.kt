/*
 * Binds each row of a like-or-comment list: it loads the sender's avatar, then sets the
 * description, the icon and whether the comment block shows, all from bizType.
 */
package com.seltavex.zjyclapphoto.business.userPage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.GoodCommentEntity
import com.seltavex.zjyclapphoto.utils.GlideManager

class GoodCommentAdapter : QuickAdapter<GoodCommentEntity>(R.layout.pp_item_recylcer_goodcomment) {

    override fun convert(holder: BaseViewHolder, item: GoodCommentEntity?) {
        super.convert(holder, item)
        item?.apply {
            GlideManager.loadCircleImage(context, avatarUrl, holder.getView<ImageView>(R.id.iv_photo), R.mipmap.pp_icon_user_default_ring)
            // bizType 1 means a comment: the row shows its content and reads "nickName 评论了你"
            // (commented on you). Every other value, unknown ones included, is treated as a like
            // that reads "nickName 赞了你" (liked you).
            when (bizType) {
                1 -> {
                    holder.setVisible(R.id.ll_comment, true)
                    holder.setText(R.id.tv_comment, "${item.content}")
                    holder.setText(R.id.tv_des, "${item.nickName} 评论了你")
                    holder.setImageResource(R.id.iv_goods, R.mipmap.pp_icon_good_comment)
                }
                else -> {
                    // Rows are recycled, so this branch must hide the comment block that an
                    // earlier comment row may have made visible.
                    holder.setGone(R.id.ll_comment, true)
                    holder.setText(R.id.tv_des, "${item.nickName} 赞了你")
                    holder.setImageResource(R.id.iv_goods, R.mipmap.pp_icon_good_praise)
                }
            }
        }
    }
}
