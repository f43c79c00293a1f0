/*
 * Delivers the collection list, possibly null, to the implementer.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.classify.entity.CollectEntity

interface CollectListView : BaseView {
    fun getCollectList(list: List<CollectEntity>?)
}
