/*
 * Serializable tab entry; isCheck marks it checked and starts false.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class FuncTabEntity : Serializable {
    var id: Int = 0
    var funcId: String = ""
    var tabName: String = ""
    var isCheck = false
}
