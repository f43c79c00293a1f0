/*
 * Turns an answer's content string into a vertical list of text views and images inside this
 * layout, and rebuilds all children on each analysisData call. The content is cut at image
 * markers, and each piece is split again at paragraph markers into text views. The entity's image
 * list is used in order, one image after every piece while images remain. Tapping an image opens
 * the preview screen over the whole image list, starting at that image.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.QAAnswerEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

class ZJYQAParseView : LinearLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * A null entity or null or empty content leaves the layout empty, because children are removed
     * first and nothing is added. For "a<p>b<img>c" with two images, the result is text a, text b,
     * image 0, text c, image 1. Any images beyond the number of pieces are not shown.
     */
    fun analysisData(entity: QAAnswerEntity?) {
        removeAllViews()
        // Index of the next image to show. It advances only when an image is actually added, and
        // it also becomes that image's tag.
        var imgIndex = 0
        val content = entity?.answerContent
        val pictureUrls = entity?.images

        if (content.isNullOrEmpty().not()) {
            orientation = LinearLayout.VERTICAL

            // "<img>" wins when present; otherwise the content is split on "<img/>". Content with
            // neither marker stays as one piece.
            val rules = if (content!!.contains("<img>").not()) "<img/>" else "<img>"
            val imgList: List<String> = content.toString().split(rules)

            for (imgItem in imgList) {
                // An empty piece comes from a leading marker or two adjacent markers. It still
                // uses up one image in the else branch, so the images keep their order.
                if (imgItem.isNotEmpty()) {
                    val pList = imgItem.split("<p>")

                    for (descItem in pList) {
                        // Empty pieces from a leading, trailing or doubled "<p>" are dropped.
                        if (descItem.isNotEmpty()) {
                                val descTv = TextView(context)
                                descTv.text = descItem.trim()
                                descTv.textSize = 16f
                                descTv.setLineSpacing(3f, 1.2f)
                                val viewLayoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                viewLayoutParams.topMargin = DensityUtil.dip2px(15f)
                                descTv.layoutParams = viewLayoutParams

                                descTv.setTextColor(CommonUtil.getColor(R.color.black_33))
                                addView(descTv)

                        }
                    }
                    // 加载图片
                    if (pictureUrls != null) {
                        if (pictureUrls.size > imgIndex) {
                            val imageView = ImageView(context)
                            Glide.with(this).load(pictureUrls[imgIndex].cdnUrl).into(imageView)
                            val viewLayoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            viewLayoutParams.topMargin = DensityUtil.dip2px(15f)
                            imageView.layoutParams = viewLayoutParams
                            // The tag holds this image's position in the list, and the click
                            // listener reads it back as the preview's start index.
                            imageView.tag = imgIndex
                            addView(imageView)

                            imageView.setOnClickListener {
                                val urls = ArrayList<String>()
                                // The preview always receives every URL from the entity, not only
                                // the images that were added.
                                for (item in pictureUrls) {
                                    urls.add("${item.cdnUrl}")
                                }
                                PicturePreViewActivity.start(context, urls, imageView.tag as Int)
                            }
                            imgIndex++
                        }
                    }

                }else{
                    // Same image step as above, for a piece that has no text.
                    if (pictureUrls != null) {
                        if (pictureUrls.size > imgIndex) {
                            val imageView = ImageView(context)
                            Glide.with(this).load(pictureUrls[imgIndex].cdnUrl).into(imageView)
                            val viewLayoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            viewLayoutParams.topMargin = DensityUtil.dip2px(15f)
                            imageView.layoutParams = viewLayoutParams
                            imageView.tag = imgIndex
                            addView(imageView)

                            imageView.setOnClickListener {
                                val urls = ArrayList<String>()
                                for (item in pictureUrls) {
                                    urls.add("${item.cdnUrl}")
                                }
                                PicturePreViewActivity.start(context, urls, imageView.tag as Int)
                            }
                            imgIndex++
                        }
                    }
                }
            }
        }
    }
}
