/*
 * Binds circle articles into list rows showing a bold title, the author's avatar and nickname, a
 * text preview of the content, a views-and-likes line and the first attached image if there is
 * one. The full bind fills every field. The payload bind rewrites only the views-and-likes line,
 * so a payload refresh updates the counts without reloading any images. The preview text's
 * visibility and the image's left margin are decided together, so the image gets a 10dp inset only
 * while the text beside it is shown.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager

class ArticleListAdapter : QuickAdapter<CircleClassifyEntity> {
    constructor() : super(R.layout.item_circle_classify_article_recycler)

    /**
     * Payload bind: only the views-and-likes line is rewritten, so title, avatar and image keep
     * what the last full bind set. clickCnt is formatted by CommonUtil.oneDecimalPoint, and
     * goodCnt is shown as it is.
     */
    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.run {
            holder.setText(
                R.id.tv_article_info, "${CommonUtil.oneDecimalPoint(item.clickCnt)}浏览 · ${item.goodCnt}点赞"
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: CircleClassifyEntity?) {
        super.convert(holder, item)
        item?.run {
            var content = item.content
            // Literal "<p>" and "<img>" strings are removed first, and the result of
            // CommonUtil.replaceBlank is what the preview shows.
            holder.setText(R.id.tv_article_content, CommonUtil.replaceBlank(content.replace("<p>", "").replace("<img>", "")).toString())
            holder.setText(R.id.tv_article_title, item.title.toString())
            val paint = holder.getView<TextView>(R.id.tv_article_title).paint
            paint.isFakeBoldText = true //加粗
            GlideManager.loadCircleImage(
                context, item.avatarUrl.toString(), holder.getView(R.id.iv_photo)
            )
            holder.setText(R.id.tv_author, item.nickName.toString())
            holder.setText(
                R.id.tv_article_info, "${CommonUtil.oneDecimalPoint(item.clickCnt)}浏览 · ${item.goodCnt}点赞"
            )
            // isPhoto becomes true when images is null or empty, and then the image view is set
            // gone. Otherwise only the first image, at index 0, is loaded.
            var isPhoto = false
            item.images?.run {
                if (this@run.isNotEmpty()) {
                    holder.setVisible(R.id.iv_hotspot, true)
                    GlideManager.loadImageByUrl(context, item.images!![0].cdnUrl.toString(), holder.getView(R.id.iv_hotspot))
                } else {
                    isPhoto = true
                }
            } ?: run {
                isPhoto = true
            }
            // Only the hidden case is set here. The visible case is set in the non-empty branch
            // above, so a recycled row always ends up with one of the two.
            if (isPhoto) {
                holder.setGone(R.id.iv_hotspot, true)
            }
            // Visibility and margin are chosen together. If removeH5Label leaves nothing, the text
            // is hidden and the image's left margin is 0. Otherwise the text is shown and the
            // margin is 10dp. Both branches assign both values, so a recycled row does not keep
            // the previous row's layout.
            val layoutParams = holder.getView<ImageView>(R.id.iv_hotspot).layoutParams as LinearLayout.LayoutParams
            if (TextUtils.isEmpty(CommonUtil.removeH5Label(item.content))) {
                LogUtils.e("=================" + CommonUtil.removeH5Label(item.content))

                holder.setGone(R.id.tv_article_content, true)
                layoutParams.leftMargin = 0
            } else {
                holder.setVisible(R.id.tv_article_content, true)
                layoutParams.leftMargin = DensityUtil.dip2px(10f)
            }
        }
    }
}
