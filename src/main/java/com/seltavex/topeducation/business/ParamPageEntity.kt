/*
 * Serializable paging parameter object; pageNum starts at 1 and pageSize at 10, alongside several
 * nullable id fields that start empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamPageEntity : Serializable {
    var havMatId: String? = ""
    var uid: String? = ""
    var pageNum = 1
    var pageSize = 10
    var dataId: String? = ""
    var answerId: String? = ""
    var quickId: String? = ""
    /**
     * bufferTime defaults to an empty String.
     */
    var bufferTime: String? = ""
}
