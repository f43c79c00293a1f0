/*
 * Delivers a nullable list of circle articles and signals a successful join.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity

interface CircleArticleListView : BaseView {
    fun getArticleLists(list: List<CircleArticleEntity>?)
    fun joinSuccess()
}
