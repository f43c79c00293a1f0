package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid, commentId and bufferTime strings, with paging that starts at pageNum 1 and
 * pageSize 10.
 */
class ParamPageCommentEntity : Serializable {
    var uid: String? = ""
    var commentId: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
