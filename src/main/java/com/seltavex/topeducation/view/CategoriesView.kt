/*
 * Delivers the home page categories as a nullable mutable list that the implementer may alter.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.CategoryEntity

interface CategoriesView : BaseView {
    fun getHomePageCategories(list: MutableList<CategoryEntity>?)
}
