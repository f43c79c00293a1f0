/*
 * Serializable amount option with a selection flag.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class SelectMoneyEntity : Serializable {
    var money: Double = 0.0
    var isSelect: Boolean = false
}
