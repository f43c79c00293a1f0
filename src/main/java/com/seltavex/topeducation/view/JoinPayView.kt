/*
 * Extends BaseView with three methods taking nullable arguments. doPay receives its order data as
 * a plain String, not as an entity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity

interface JoinPayView : BaseView {
    fun submitOrder(entity: OrderPayEntity?)
    fun getGroupInfo(circleGroup: CircleGroupEntity?)
    fun doPay(orderInfo: String?)
}
