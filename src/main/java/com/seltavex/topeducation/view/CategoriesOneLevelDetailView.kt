/*
 * Receives nullable category data; here getCategoryDyList takes one CategoryListBean rather than
 * the list taken in CategoriesListView.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryListBean

interface CategoriesOneLevelDetailView : BaseView {
    fun getCategoryDyList(bean: CategoryListBean?)
    fun getHomePageCategories(list: MutableList<CategoryEntity>?)
}
