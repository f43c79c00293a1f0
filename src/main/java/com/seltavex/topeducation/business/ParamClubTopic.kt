/*
 * Serializable parameter object pairing a topicId with a uid, both nullable.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamClubTopic : Serializable {
    var topicId: String? = ""
    var uid: String? = ""
}
