/*
 * Binds one help reply per list row: the reply text, an optional picture, the question it answers,
 * the replier's round avatar, a "replied to you" line and the creation time. QuickAdapter's own
 * binding runs first, and a null item leaves the row untouched.
 */
package com.seltavex.zjyclapphoto.business.help.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.ExamHelpEntity
import com.seltavex.zjyclapphoto.utils.GlideManager

class HelpListAdapter : QuickAdapter<ExamHelpEntity>(R.layout.pp_item_recylcer_help) {

    override fun convert(holder: BaseViewHolder, item: ExamHelpEntity?) {
        super.convert(holder, item)
        item?.let {
            holder.setText(R.id.tv_content, item.content.toString())
            // Only the first entry of cdnUrls is shown. Its URL gets an OSS image-processing query
            // asking for JPEG at quality 80, and the default ring icon is passed as the fallback
            // image.
            if (!item.cdnUrls.isNullOrEmpty()) {
                GlideManager.loadImageByUrl(context,
                    item.cdnUrls?.get(0)?.cdnUrl + "?x-oss-process=image/format,jpg/quality,q_80",
                    holder.getView<ImageView>(R.id.iv_help_img),
                    R.mipmap.pp_icon_user_default_ring
                )
            } else {
                // A reused row drops the picture of the reply it showed before.
                Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_help_img))
            }
            holder.setText(R.id.tv_help_title, item.examContent.toString())
            // The avatar always loads, so with a null avatarUrl the fallback ring icon is what
            // GlideManager is given to show.
            GlideManager.loadCircleImage(
                context,
                item.avatarUrl,
                holder.getView<ImageView>(R.id.iv_photo),
                R.mipmap.pp_icon_user_default_ring
            )
            holder.setText(R.id.tv_help_des, item.nickName + "\t回复了你")
            holder.setText(R.id.tv_time, item.createTime.toString())

        }

    }
}
