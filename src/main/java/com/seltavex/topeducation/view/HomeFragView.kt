/*
 * Extends BaseView with four methods, all taking nullable arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.HasShareEntity
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.article.bean.ColumnLabel

interface HomeFragView : BaseView {
    /**
     * Both the list and its elements may be null, so implementers must check each item as well as
     * the list.
     */
    fun getHotNews(list: List<ArticleEntity?>?)
    fun getLabList(list: List<ColumnLabel?>?)
    fun hasShare(entity: HasShareEntity?)
    fun dailyShareMat(entity: DailyShareEntity?)
}
