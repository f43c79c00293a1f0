/*
 * Extends BaseView with a single method taking a nullable MsgRedDotEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity

interface MsgRedDotView : BaseView {
    fun getMsgRedDotEntity(entity: MsgRedDotEntity?)
}
