/*
 * Serializable parameter object holding uid, topicId and content, all nullable and initially
 * empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamComment : Serializable {
    var uid: String? = ""
    var topicId: String? = ""
    var content: String? = ""
}
