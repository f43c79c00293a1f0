/*
 * Serializable vote option with its symbol, value and member count.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class CirclePkOperationEntity : Serializable {
    var symbol: String = ""
    var value: String = ""
    var memberCnt: Int = 0
}
