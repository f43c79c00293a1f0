/*
 * Callbacks for replying to comments; four of them only signal success and carry no data.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity

/**
 * 回复评论
 */
interface ArticleReplyView : BaseView {
    /**
     * The list and each of its elements may be null.
     */
    fun get_news_comments(list: List<ArticleCommentEntity?>?)

    fun insertSuccess()
    fun goodSuccess()
    fun delCommentAnswerSuccess()
    fun delSuccess()
}
