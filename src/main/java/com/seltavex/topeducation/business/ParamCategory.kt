package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable set of uid, dataId, content, articleId and bizId strings, plus an actionType Int
 * starting at 0.
 */
class ParamCategory : Serializable {
    var uid: String? = ""
    var dataId: String? = ""
    var actionType: Int = 0
    var content: String? = ""
    var articleId: String? = ""
    var bizId: String? = ""
}
