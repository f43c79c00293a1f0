/*
 * Request parameters for article comments, paged from page 1 with 10 per page by default.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamArticleCommentEntity : Serializable {
    var uid: String? = ""
    var articleId: String? = ""
    var commentId: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
