/*
 * Delivers one nullable list of ArticleEntity to the implementer, passed under the parameter name
 * entity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.article.bean.ArticleEntity

/**
 * 文章列表资讯
 */
interface ArticleView : BaseView {
    fun getArticleList(entity: List<ArticleEntity>?)
}
