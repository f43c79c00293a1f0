/*
 * Delivers one nullable list of CircleClassifyEntity; CategoriesDetailView has a callback with the
 * same name and signature.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity

interface CategoriesListView : BaseView {
    fun getCategoryDyList(list: List<CircleClassifyEntity>?)
}
