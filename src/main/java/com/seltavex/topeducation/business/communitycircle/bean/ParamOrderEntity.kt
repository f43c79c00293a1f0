/*
 * Request parameters for an order: goods id and type, amount and order number.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamOrderEntity : Serializable {
    var uid: String? = ""
    var goodsId: String? = ""
    var goodsType: Int = 0
    var orderAmount: Double = 0.0
    var orderNo: String? = ""
}
