package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable paging values, with pageNum starting at 1 and pageSize at 10. It also holds uid,
 * bufferTime and four id or order strings, all starting empty.
 */
class ParamCategoryPage : Serializable {
    var uid: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
    var dataId: String? = ""
    var articleId: String? = ""
    var categoryId: String? = ""
    var displayOrder: String? = ""
}
