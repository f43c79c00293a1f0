/*
 * Binds each comment entity to one row of the comment list layout: a round avatar, the nickname,
 * the creation time and the text.
 */
package com.seltavex.zjyclapphoto.widget.bottomsheet

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.ExamCommentEntity
import com.seltavex.zjyclapphoto.utils.GlideManager

class CommentAdapter :
    QuickAdapter<ExamCommentEntity>(R.layout.pp_recycler_list_comment_item) {

    /**
     * Runs the base binding first, then fills the row only for a non-null item; a null item leaves
     * the row as the base binding left it.
     */
    override fun convert(holder: BaseViewHolder, item: ExamCommentEntity?) {
        super.convert(holder, item)
        item?.let {
            // Loads the avatar URL as a circle into the photo view, passing the default round
            // photo icon.
            GlideManager.loadCircleImage(
                context,
                it.avatarUrl,
                holder.getView<ImageView>(R.id.iv_photo),
                R.mipmap.pp_icon_default_photo_circle
            )
            holder.setText(R.id.tv_name, it.nickName)
            holder.setText(R.id.tv_date, it.createTime)
            holder.setText(R.id.tv_comment, it.content)
        }
    }
}
