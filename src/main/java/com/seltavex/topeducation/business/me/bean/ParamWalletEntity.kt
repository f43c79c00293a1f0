/*
 * Serializable wallet request parameters, with paging starting at page 1 and 10 items per page.
 */
package com.seltavex.topeducation.business.me.bean

import java.io.Serializable

class ParamWalletEntity : Serializable {
    var uid: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var amount: Double = 0.0
    var bizType: Int = 0
    var plusCut: Int = 0
}
