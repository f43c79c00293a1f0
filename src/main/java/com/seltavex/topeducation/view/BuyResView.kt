/*
 * Delivers the purchase list, which may be null, to the implementer.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.me.bean.ResBuyEntity

interface BuyResView : BaseView {
    fun getPurchaseList(list: List<ResBuyEntity>?)
}
