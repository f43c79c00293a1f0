package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid, topicId and bufferTime strings, with paging that starts at pageNum 1 and
 * pageSize 10.
 */
class ParamTopicPageEntity : Serializable {
    var uid: String? = ""
    var topicId: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
