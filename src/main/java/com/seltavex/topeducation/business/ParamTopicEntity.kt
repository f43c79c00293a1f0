package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and topicId, nullable strings that start empty.
 */
class ParamTopicEntity : Serializable {
    var uid: String? = ""
    var topicId: String? = ""
}
