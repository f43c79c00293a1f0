/*
 * Extends BaseView with two methods, each taking a nullable list.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.article.bean.ArticleEntity

interface SearchTabView : BaseView {
    fun getTabsList(list: MutableList<FuncTabEntity>?)
    /**
     * The out projection accepts lists of any ArticleEntity subtype but prevents adding items to
     * them.
     */
    fun getArticleList(list: MutableList<out ArticleEntity>?)
}
