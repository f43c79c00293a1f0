package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable paging values, 1 and 10 by default, with className and keyWord strings.
 */
class ParamPageArticle : Serializable {
    var pageNum: Int = 1
    var pageSize: Int = 10
    var className: String? = ""
    var keyWord: String? = ""
}
