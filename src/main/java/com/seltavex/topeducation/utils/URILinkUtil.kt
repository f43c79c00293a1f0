/*
 * Reads the newsId query parameter from an incoming Intent's data URI and opens the article detail
 * for it. A missing URI or an empty newsId does nothing.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.seltavex.topeducation.business.article.ArticleDetailActivity

/**
 * 功能描述： 处理URI链接跳转
 */
object URILinkUtil {
    /**
     * 根据链接中的newsId跳转到资讯详情
     */
    fun linkH5(context: Context, intent: Intent) {
        val uri = intent.data
        if (uri != null) {
            val newsId = uri.getQueryParameter("newsId")
            if (!TextUtils.isEmpty(newsId)) {
                // 资讯详情
                ArticleDetailActivity.start(context, newsId)
            }
        }
    }
}
