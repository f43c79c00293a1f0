/*
 * Delivers the circle group messages as one nullable CircleMsgEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.friendcircle.bean.CircleMsgEntity

interface CircleMsgView : BaseView {
    fun myCircleGroupMsg(t: CircleMsgEntity?)
}
