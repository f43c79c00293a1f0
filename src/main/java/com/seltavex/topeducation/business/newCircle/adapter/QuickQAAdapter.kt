/*
 * Binds each QAEntity into a question row: a fake-bold title, a views-and-answers info line and,
 * when the entity carries an answer, an answer block with cleaned text, round avatar, nickname,
 * first image as cover and a chosen label. The isMineAnswer flag hides the info line, avatar and
 * nickname and replaces the tip with a first-person caption. The answer containers, cover and
 * chosen label are set visible or gone in every branch because rows are recycled.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.GlideManager

/**
 * 问答列表adapter
 */
class QuickQAAdapter
@JvmOverloads
constructor(var isMineAnswer: Boolean = false)
    : QuickAdapter<QAEntity>(R.layout.item_recycler_qa_quick) {

    override fun convert(holder: BaseViewHolder, item: QAEntity?) {
        super.convert(holder, item)
        if (item != null) {
            holder.setText(R.id.tv_qa_title, item.title.toString())
            // Example: with answerCnt 3 the line reads as the oneDecimalPoint-formatted click
            // count followed by "浏览 · 3回答".
            val textInfo = "${CommonUtil.oneDecimalPoint(item.clickCnt)}浏览 · ${item.answerCnt}回答"
            holder.setText(R.id.tv_qa_info,textInfo)

            if (isMineAnswer) {
                holder.setGone(R.id.tv_qa_info, true)
            }
            val tvTitle = holder.getView<TextView>(R.id.tv_qa_title)
            val paint = tvTitle.paint
            paint.isFakeBoldText = true

            val choiceList = item.answer
            if (choiceList != null) {
                // Forced visible first because a recycled holder may have hidden them for an
                // unanswered item; tv_answer_content is narrowed again by the emptiness check
                // below.
                holder.setVisible(R.id.ll_answer_content, true)
                holder.setVisible(R.id.ll_answer_info, true)
                holder.setVisible(R.id.tv_answer_content, true)
                // Only the literal tags "<img/>", "<p>", "</p>" and "<img>" are removed. Any other
                // markup stays in the text before blanks are stripped.
                var content = choiceList.answerContent
                        ?.replace("<img/>","")
                        ?.replace("<p>","")
                        ?.replace("</p>","")
                        ?.replace("<img>","")
                // Blanks are stripped after tag removal, so an answer made only of those tags and
                // whitespace ends up empty and its text view is hidden.
                content = CommonUtil.replaceBlank(content).toString()
                if (!TextUtils.isEmpty(content)) {
                    holder.setVisible(R.id.tv_answer_content, true)
                    holder.setText(R.id.tv_answer_content, content)
                } else {
                    holder.setGone(R.id.tv_answer_content, true)
                }
                holder.setText(R.id.tv_nickname, choiceList.nickName.toString())
                GlideManager.loadCircleImage(context, choiceList.avatarUrl.toString(), holder.getView(R.id.iv_photo))

                // Only a non-null, non-empty image list shows a cover, loaded from the first image
                // with icon_mine_user_default passed as the default image; both other cases hide
                // it.
                if (choiceList.images != null) {
                    if (choiceList.images!!.size > 0) {
                        holder.setVisible(R.id.iv_qa_cover, true)
                        GlideManager.loadImageByUrl(context,
                                choiceList.images!![0].cdnUrl.toString(),
                                holder.getView(R.id.iv_qa_cover),
                                R.mipmap.icon_mine_user_default)
                    } else {
                        holder.setGone(R.id.iv_qa_cover, true)
                    }
                } else {
                    holder.setGone(R.id.iv_qa_cover, true)
                }

                if (choiceList.hasChoice) {
                    holder.setVisible(R.id.iv_choose_label, true)
                } else {
                    holder.setGone(R.id.iv_choose_label, true)
                }

                // Runs after avatar and nickname were bound, so in this mode they are loaded but
                // hidden.
                if (isMineAnswer) {
                    holder.setGone(R.id.iv_photo, true)
                    holder.setGone(R.id.tv_nickname, true)
                    holder.setText(R.id.tv_answer_tip, "我回答了问题")
                }
            } else {
                holder.setGone(R.id.ll_answer_info, true)
                holder.setGone(R.id.tv_answer_content, true)
                holder.setGone(R.id.ll_answer_content, true)
            }
        }
    }
}
