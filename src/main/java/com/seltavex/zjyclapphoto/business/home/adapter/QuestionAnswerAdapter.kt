/*
 * Binds ExamEntity items to question rows. Each row has an optional cover image, the author name
 * and circular avatar, a comment count, and one info text built from grade, subject and content.
 * When the item is marked hot, showContent puts an inline icon before that text through an
 * ImageSpan and colours the rest. Otherwise the plain text is set, replacing any spans left by a
 * previously bound hot row.
 */
package com.seltavex.zjyclapphoto.business.home.adapter

import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.adapter.QuickAdapter
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.utils.GlideManager

class QuestionAnswerAdapter : QuickAdapter<ExamEntity>(R.layout.pp_item_recylcer_question_answer) {
    override fun convert(holder: BaseViewHolder, item: ExamEntity?) {
        super.convert(holder, item)
        if (item != null) {
            if (!item.cdnUrls.isNullOrEmpty()) {
                val ivQuestionCover = holder.getView<ImageView>(R.id.iv_question_cover)
                // Only the first image is used as the cover, with the same JPEG quality 80 query
                // suffix.
                GlideManager.loadImageByUrl(context, item.cdnUrls?.get(0)?.cdnUrl + "?x-oss-process=image/format,jpg/quality,q_80", ivQuestionCover)
            }

            holder.setText(R.id.tv_nickName, item.nickName.toString())
            holder.setText(R.id.tv_comment_num, item.commentCnt.toString() + "条评论")
            GlideManager.loadCircleImage(context, item.avatarUrl, holder.getView<ImageView>(R.id.iv_photo), R.mipmap.pp_icon_user_default_ring)

            val stringBuffer = StringBuilder()
            // Grade and subject are joined with no separator: grade "G3", subject "Math" and
            // content "Q" give "G3Math\t|\tQ".
            stringBuffer.append(item.gradeName.toString())
            stringBuffer.append(item.subjectName.toString())
            stringBuffer.append("\t|\t")
            stringBuffer.append(item.content.toString())
            if (item.hot) {
                showContent(holder.getView(R.id.tv_question_info), stringBuffer.toString(), R.mipmap.pp_icon_question_hot)
            } else {
                holder.setText(R.id.tv_question_info, stringBuffer.toString())
            }
        }
    }

    private fun showContent(tv: TextView, title: String, drawableId: Int) {
        // "[icon]" fills indices 0 to 5 and the space is index 6, so the image span covers 0 to 6
        // (end exclusive) and the colour span starts at 7. Changing the placeholder means changing
        // both offsets.
        val text = "[icon] $title"
        val spannableString = SpannableString(text)
        val drawable = context.resources.getDrawable(drawableId)
        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size to
        // give it a visible area.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
        spannableString.setSpan(imageSpan, 0, 6, SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.pp_black_22)), 7, text.length, SPAN_INCLUSIVE_EXCLUSIVE)
        tv.text = spannableString
    }
}
