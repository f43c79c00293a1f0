/*
 * Extends BaseView with five methods. quickAnswerInfo, hasRealUser, delSuccess and sheiedSuccess
 * have the same signatures as in QAAnswerDetailView.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.QAAnswerEntity
import com.seltavex.topeducation.business.QAEntity

interface QADetailView : BaseView {
    fun quickAnswerInfo(entity: QAEntity?)
    fun hasRealUser(realUser: HasRealUser)
    fun qikAnswersList(list: List<QAAnswerEntity>?)
    fun delSuccess()
    fun sheiedSuccess()
}
