/*
 * Callbacks for news details: the comment list, the detail entity and the recommendation list
 * arrive as nullable data. The insert, check, article delete and delete outcomes arrive as signals
 * that carry no data.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity
import com.seltavex.topeducation.business.article.bean.ArticleDetailEntity
import com.seltavex.topeducation.business.article.bean.ArticleRecommendEntity

/**
 * 新闻详情
 */
interface ArticleDetailView : BaseView {
    fun getNewsComments(list: List<ArticleCommentEntity>?)
    fun getNewsContentDetail(entity: ArticleDetailEntity?)
    fun insertSuccess()
    fun checkSuccess()
    fun delArticleSuccess()
    fun delSuccess()
    fun getRecommendList(list: List<ArticleRecommendEntity>?)
}
