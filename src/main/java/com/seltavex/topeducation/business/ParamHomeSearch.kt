package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable keyWord and queryType strings, with pageNum 1 and pageSize 10 by default.
 */
class ParamHomeSearch : Serializable {
    var keyWord: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var queryType: String? = ""
}
