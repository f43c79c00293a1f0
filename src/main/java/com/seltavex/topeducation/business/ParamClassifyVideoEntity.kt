package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable paging values, pageNum 1 and pageSize 10 by default, with secondId and thirdId
 * strings.
 */
class ParamClassifyVideoEntity : Serializable {
    var pageNum: Int = 1
    var pageSize: Int = 10
    var secondId: String? = ""
    var thirdId: String? = ""
}
