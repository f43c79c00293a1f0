/*
 * Serializable friend search parameters: a fuzzy query plus paging from page 1 of 10.
 */
package com.seltavex.topeducation.business.friends.search.entity

import java.io.Serializable

class ParamSearchFriend : Serializable {
    var uid: String? = ""
    var fuzzy: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
