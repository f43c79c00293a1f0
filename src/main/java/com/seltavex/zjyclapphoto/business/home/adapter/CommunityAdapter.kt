/*
 * Binds ExamEntity items to feed rows: an optional cover sized by the first image's shape, like
 * count and like icon, content, author name and avatar, read count and comment count. Avatar and
 * nickname taps are registered as child clicks for the owner's child-click listener. The full
 * convert builds the whole row. The payload overload refreshes only the like count, like icon and
 * comment count, so a partial notify with a payload avoids reloading images and text.
 */
package com.seltavex.zjyclapphoto.business.home.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.GlideManager

class CommunityAdapter : QuickAdapter<ExamEntity>(R.layout.pp_item_community_recycler) {
    init {
        // Registered in init, before any row is bound, so taps on these views reach the
        // child-click listener rather than the item click.
        addChildClickViewIds(R.id.iv_photo)
        addChildClickViewIds(R.id.tv_nickName)
    }

    override fun convert(holder: BaseViewHolder, item: ExamEntity?) {
        super.convert(holder, item)
        if (item != null) {
            if (!item.cdnUrls.isNullOrEmpty()) {
                // Rows are recycled, so the cover must be shown again after an earlier row without
                // images hid it.
                holder.setGone(R.id.iv_score_cover, false)
                val ivScoreCover = holder.getView<ImageView>(R.id.iv_score_cover)
                val layoutParams = ivScoreCover.layoutParams as LinearLayout.LayoutParams
                // Portrait or square first images get a 240dp box, landscape ones 135dp: a 1080
                // wide by 1920 high image gives 240dp, a 1920 by 1080 one gives 135dp.
                if (item.cdnUrls?.get(0)!!.fileHeight >= item.cdnUrls!![0].fileWidth) {
                    layoutParams.height = DensityUtil.dip2px(240f)
                } else {
                    layoutParams.height = DensityUtil.dip2px(135f)
                }
                // Assigning the params back is what applies the new height to the view.
                ivScoreCover.layoutParams = layoutParams
                // The query suffix asks the image host for a JPEG at quality 80; the placeholder
                // shows until loading finishes.
                GlideManager.loadImageByUrl(context, item.cdnUrls?.get(0)?.cdnUrl + "?x-oss-process=image/format,jpg/quality,q_80", ivScoreCover, R.mipmap.pp_icon_loading_default_bg)
            } else {
                holder.setGone(R.id.iv_score_cover, true)
            }
            holder.setText(R.id.tv_goods_num, item.goodCnt.toString())
            // TextUtils.isEmpty treats null and the empty string alike, so both hide the content
            // view.
            if (TextUtils.isEmpty(item.content)) {
                holder.setGone(R.id.tv_content, true)
            } else {
                holder.setText(R.id.tv_content, item.content.toString())
                // Made visible explicitly because a recycled view may have been hidden for an
                // earlier row with no content.
                holder.setVisible(R.id.tv_content, true)
            }
            holder.setText(R.id.tv_nickName, item.nickName.toString())
            GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView(R.id.iv_photo), R.mipmap.pp_icon_default_photo_circle)
            // The like icon shows the filled or unfilled state depending on whether the current
            // user has liked the item.
            if (item.hasGood) {
                holder.getView<TextView>(R.id.tv_goods_num).setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.pp_icon_community_like), null, null, null)
            } else {
                holder.getView<TextView>(R.id.tv_goods_num).setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.pp_icon_community_like_un), null, null, null)
            }

            holder.setText(R.id.tv_read_count, item.readingCnt.toString() + "阅读量")
            holder.setText(R.id.tv_comment_num, item.commentCnt.toString())
        }
    }

    /**
     * Used for partial updates. These lines must stay in step with the matching ones in the full
     * convert. Otherwise a row would look different after a partial refresh than after a full
     * bind.
     */
    override fun convert(holder: BaseViewHolder, item: ExamEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (item != null) {
            holder.setText(R.id.tv_goods_num, item.goodCnt.toString())
            if (item.hasGood) {
                holder.getView<TextView>(R.id.tv_goods_num).setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.pp_icon_community_like), null, null, null)
            } else {
                holder.getView<TextView>(R.id.tv_goods_num).setCompoundDrawablesRelativeWithIntrinsicBounds(CommonUtil.getDrawable(R.mipmap.pp_icon_community_like_un), null, null, null)
            }
            holder.setText(R.id.tv_comment_num, item.commentCnt.toString())
        }
    }
}
