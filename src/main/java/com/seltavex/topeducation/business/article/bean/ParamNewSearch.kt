package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable keyWord with paging values of 1 and 10 by default. Here queryType is an Int, not a
 * string as in ParamHomeSearch.
 */
class ParamNewSearch : Serializable {
    var keyWord: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var queryType: Int = 0
}
