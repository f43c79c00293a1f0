/*
 * Binds each QAAnswerEntity into a quick answer row: a circular avatar, the nickname, like and
 * comment counts, a description cleaned of a few literal tags, an optional cover from the first
 * image and a hasChoice label. Optional views are set visible or gone in both branches, so a
 * recycled row drops the previous item's state.
 */
package com.seltavex.topeducation.business.newCircle.qa.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.R as PictureR
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.QAAnswerEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager

class QuickQAAnswerAdapter :
    QuickAdapter<QAAnswerEntity>(R.layout.item_recycler_qa_quick) {

    override fun convert(holder: BaseViewHolder, item: QAAnswerEntity?) {
        super.convert(holder, item)
        item?.run {
            // The title view is hidden on every bind in this adapter.
            holder.setGone(R.id.tv_title, true)
            holder.setText(R.id.tv_qa_info, "${goodCnt}点赞 · ${commentCnt}评论")
            GlideManager.loadCircleImage(
                context,
                avatarUrl.toString(),
                holder.getView<ImageView>(PictureR.id.iv_photo)
            )
            // Only the exact strings <img/>, <p>, </p> and <img> are removed. A tag with
            // attributes, such as <p class=x>, stays in the text.
            val questionContent =
                answerContent?.replace("<img/>", "")?.replace("<p>", "")?.replace("</p>", "")
                    ?.replace("<img>", "")
            val content = CommonUtil.replaceBlank(questionContent).toString()
            // An empty result after cleanup hides the description rather than showing a blank
            // line.
            if (!TextUtils.isEmpty(content)) {
                holder.setVisible(R.id.tv_qa_des, true)
                holder.setText(R.id.tv_qa_des, content.toString())
            } else {
                holder.setGone(R.id.tv_qa_des, true)
            }
            holder.setText(R.id.tv_user_name, nickName.toString())
            // The cover appears only for a non-null, non-empty images list, and it always uses the
            // first entry's cdnUrl.
            if (images != null) {
                if (images!!.isNotEmpty()) {
                    holder.setVisible(R.id.iv_qa_cover, true)
                    GlideManager.loadImageByUrl(
                        context,
                        images!![0].cdnUrl.toString(),
                        holder.getView<ImageView>(R.id.iv_qa_cover)
                    )
                } else {
                    holder.setGone(R.id.iv_qa_cover, true)
                }
            } else {
                holder.setGone(R.id.iv_qa_cover, true)
            }

            if (hasChoice) {
                holder.setVisible(R.id.iv_choose_label, true)
            } else {
                holder.setGone(R.id.iv_choose_label, true)
            }

            // The top margin of the info block is reset to zero on every bind.
            val params = holder.getView<LinearLayout>(R.id.ll_answer_info)
                .layoutParams as LinearLayout.LayoutParams
            params.topMargin = 0
        }
    }
}
