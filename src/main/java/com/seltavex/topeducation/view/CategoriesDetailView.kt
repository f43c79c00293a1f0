/*
 * Receives three nullable results: a category dynamic list, video category data and home page
 * categories.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryVideoBean
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity

interface CategoriesDetailView : BaseView {
    fun getCategoryDyList(list: List<CircleClassifyEntity>?)
    fun queryVideoCategoryData(bean: CategoryVideoBean?)
    /**
     * The list is mutable, so the implementer may change it in place.
     */
    fun getHomePageCategories(list: MutableList<CategoryEntity>?)
}
