package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid, quickId and answerContent strings, with a cdnUrls list that is null until set.
 */
class ParamQaReply : Serializable {
    var uid: String? = ""
    var quickId: String? = ""
    var answerContent: String? = ""
    var cdnUrls: List<String>? = null
}
