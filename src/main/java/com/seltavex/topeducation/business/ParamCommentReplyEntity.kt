package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid, commentId and content, nullable strings that start empty.
 */
class ParamCommentReplyEntity : Serializable {
    var uid: String? = ""
    var commentId: String? = ""
    var content: String? = ""
}
