/*
 * Extends BaseView with one method whose parameter, named entity, holds a nullable list of
 * SearchResourceEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.SearchResourceEntity

interface SearchView:BaseView{
    fun getSearchList(entity: List<SearchResourceEntity>?)
}
