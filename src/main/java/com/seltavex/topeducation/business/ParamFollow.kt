package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid with paging values that start at pageNum 1 and pageSize 10.
 */
class ParamFollow : Serializable {
    var uid: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
}
