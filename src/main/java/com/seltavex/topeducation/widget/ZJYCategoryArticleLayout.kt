/*
 * Renders an article's text and images as a vertical stack of child views. analysisData clears the
 * layout, gathers the entity's image URLs in order, cleans the content with
 * CommonUtil.replaceBlank, splits it on "<img>" markers and splits each piece on "<p>", adding one
 * TextView per non-empty paragraph. After each "<img>" segment, empty or not, the next unused
 * image is added as an ImageView loaded through Glide. A shared counter, pos, walks through the
 * image list so each image is placed at most once. Tapping an image opens PicturePreViewActivity
 * with the whole list and that image's index.
 */
package com.seltavex.topeducation.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.seltavex.topeducation.R
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.common.PicturePreViewActivity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil

class ZJYCategoryArticleLayout : LinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Each call replaces the previous content because removeAllViews runs first. A null entity or
     * empty cleaned content leaves the layout empty, with no images either.
     */
    fun analysisData(entity: CircleClassifyEntity?) {
        removeAllViews()
        // Index of the next image to place, advanced only when an ImageView is actually added.
        var pos = 0
        entity?.run {
            val imgs = arrayListOf<String>()
            this.images?.let {
                for (item in it) {
                    // Keeps the images in their original order, which is the order pos indexes
                    // into.
                    imgs.add("${item.cdnUrl}")
                }
            }

            val content = CommonUtil.replaceBlank(this.content)

            if (!TextUtils.isEmpty(content)) {
                orientation = VERTICAL

                // Each "<img>" segment is rendered as its paragraphs followed by the next image
                content?.split("<img>")?.let {
                    // Example: "a<p>b<img>c<img>" gives segments "a<p>b", "c" and "". The result
                    // is views a, b, image 0, c, image 1, and the trailing empty segment adds
                    // image 2 if one exists.
                    for (part in it) {
                        if (!TextUtils.isEmpty(part)) {
                            part.split("<p>").forEach {
                                if (TextUtils.isEmpty(it)) return@forEach

                                val tv = TextView(context)
                                tv.text = it.trim()
                                tv.setTextSize(16f)
                                tv.setLineSpacing(3f, 1.2f)
                                val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                                lp.topMargin = DensityUtil.dip2px(18f)
                                tv.layoutParams = lp
                                tv.setTextColor(CommonUtil.getColor(R.color.black_33))
                                addView(tv)
                            }

                            // Segments beyond the number of images get no image, and images beyond
                            // the number of segments are never shown.
                            if (imgs.size > pos) {
                                val iv = ImageView(context)
                                Glide.with(this@ZJYCategoryArticleLayout).load(imgs[pos]).into(iv)
                                val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                                lp.topMargin = DensityUtil.dip2px(18f)
                                iv.layoutParams = lp
                                // The tag keeps this image's index, because pos keeps changing
                                // after the listener is created. The click handler reads the tag
                                // instead of pos.
                                iv.tag = pos
                                addView(iv)

                                iv.setOnClickListener(object : OnClickListener {
                                    override fun onClick(p0: View?) {
                                        val listUrl: MutableList<String> = mutableListOf()
                                        // A fresh copy of all the URLs is passed, so the preview
                                        // can page through every image.
                                        listUrl.addAll(imgs)
                                        PicturePreViewActivity.start(context, listUrl, iv.tag as Int)
                                    }
                                })
                                pos++
                            }
                        } else {
                            // An empty segment, such as the one between two adjacent markers,
                            // still takes the next image, which keeps images in step with their
                            // markers.
                            if (imgs.size > pos) {
                                val iv = ImageView(context)
                                Glide.with(this@ZJYCategoryArticleLayout).load(imgs[pos]).into(iv)
                                val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                                lp.topMargin = DensityUtil.dip2px(18f)
                                iv.layoutParams = lp
                                iv.tag = pos
                                addView(iv)

                                iv.setOnClickListener(object : OnClickListener {
                                    override fun onClick(p0: View?) {
                                        val listUrl: MutableList<String> = mutableListOf()
                                        listUrl.addAll(imgs)
                                        PicturePreViewActivity.start(context, listUrl, iv.tag as Int)
                                    }
                                })
                                pos++
                            }
                        }
                    }
                }
            }
        }
    }
}
