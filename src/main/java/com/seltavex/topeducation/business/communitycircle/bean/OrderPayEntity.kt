/*
 * Serializable holder for a single order number.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class OrderPayEntity : Serializable {
    var orderNo: String = ""
}
