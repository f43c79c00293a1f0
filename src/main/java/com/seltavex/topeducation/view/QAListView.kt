/*
 * Extends BaseView with one method receiving a nullable list of QAEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.QAEntity

interface QAListView : BaseView {
    fun quickAnswers(list: List<QAEntity>?)
}
