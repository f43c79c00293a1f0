/*
 * Binds hot-spot articles as rows with a title and a cover image drawn with corner radius 5. The
 * cover comes from the article's content, which is parsed as rich-text JSON into RichTextBean. The
 * first atomic block whose entity is of type IMAGE supplies its data.url, and one of type VIDEO
 * supplies its data.link. If there is no such block, or the content can't be parsed, the cover is
 * an empty string.
 */
package com.seltavex.topeducation.business.newCircle.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.adapter.QuickAdapter
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.article.bean.RichTextBean
import com.seltavex.topeducation.utils.GlideManager

class HotSpotAdapter : QuickAdapter<ArticleEntity> {
    constructor() : super(R.layout.item_circle_hotspot_recycler)


    override fun convert(holder: BaseViewHolder, item: ArticleEntity?) {
        super.convert(holder, item)
        item?.run {
            holder.setText(R.id.tv_hotspot_title, item.title.toString())
            GlideManager.loadRadiusImage(
                context, getImageCover(item).toString(), holder.getView(R.id.iv_hotspot),5
            )
        }
    }

    private fun getImageCover(item: ArticleEntity?): String? {
        //获取封面图
        var photoUrl: String? = ""
        item?.let {
            // When Gson throws JsonParseException or returns null for null content, the elvis
            // returns the empty default, so bad content yields no cover instead of a crash.
            val richTextVo = try {
                Gson().fromJson(item.content, RichTextBean::class.java)
            } catch (e: JsonParseException) {
                null
            } ?: return photoUrl
            val blocks = richTextVo.blocks
            if (blocks != null) {
                // Every block is scanned, but the isEmpty guards keep only the first match. With
                // blocks [text, atomic VIDEO, atomic IMAGE], the video's link becomes the cover.
                for (j in blocks.indices) {
                    if (blocks[j].type == "atomic") {
                        // Only an atomic block's first entity range is used, and its key is looked
                        // up in entityMap.
                        val key = blocks[j].entityRanges!![0]?.key
                        if (richTextVo.entityMap?.get(key)?.type == "IMAGE") {
                            if (TextUtils.isEmpty(photoUrl)) {
                                photoUrl = richTextVo.entityMap?.get(key)?.data?.url.toString()
                            }
                        } else if (richTextVo.entityMap?.get(key)?.type == "VIDEO") {
                            if (TextUtils.isEmpty(photoUrl)) {
                                photoUrl = richTextVo.entityMap?.get(key)?.data?.link.toString()
                            }
                        }
                    }
                }
            }
        }
        return photoUrl
    }
}
