/*
 * Serializable topic and topicSupp text, with positive and negative Int counts starting at 0.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class HotSpotTopicEntity : Serializable {
    var topic: String = ""
    var topicSupp: String = ""
    var positive: Int = 0
    var negative: Int = 0
}
