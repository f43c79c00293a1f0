package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable and open, so other classes can extend it. It holds uid, bufferTime and paging
 * values that start at pageNum 1 and pageSize 10.
 */
open class ParamPage : Serializable {
    var uid: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
