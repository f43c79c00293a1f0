/*
 * Extends BaseView with two methods that take nullable arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.NewHotSpotBean
import com.seltavex.topeducation.business.article.bean.ArticleEntity

interface HotSpotListView : BaseView {
    /**
     * The out projection lets a list of any ArticleEntity subtype be passed, but implementers
     * cannot add items to it.
     */
    fun discoverChoice(list: MutableList<out ArticleEntity>?)
    fun hotspotCommonNews(bean: NewHotSpotBean?)
}
