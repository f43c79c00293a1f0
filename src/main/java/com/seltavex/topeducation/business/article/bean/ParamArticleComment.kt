package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable comment values: uid, newsId, commentId, replyId, content and mobileId strings, and
 * an actionType starting at 0. Paging starts at pageNum 1 with pageSize 10.
 */
class ParamArticleComment : Serializable {
    var uid: String? = ""
    var newsId: String? = ""
    var commentId: String? = ""
    var replyId: String? = ""
    var content: String? = ""
    var actionType: Int = 0
    var mobileId: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
}
