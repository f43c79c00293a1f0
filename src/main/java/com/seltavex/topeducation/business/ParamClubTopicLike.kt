/*
 * Serializable parameter object with uid, a non-null topicId and an integer actionType starting at
 * zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamClubTopicLike : Serializable {
    var uid: String? = ""
    var topicId: String = ""
    var actionType = 0
}
