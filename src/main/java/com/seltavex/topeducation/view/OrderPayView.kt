/*
 * Extends BaseView with three methods taking nullable arguments. submitOrder and doPay have the
 * same signatures as in JoinPayView.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.OrderPayEntity
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity

interface OrderPayView : BaseView {
    fun submitOrder(entity: OrderPayEntity?)
    fun getArticleInfo(entity: ResInfoEntity?)
    fun doPay(orderInfo: String?)
}
