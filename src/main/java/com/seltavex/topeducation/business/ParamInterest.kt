/*
 * Serializable parameter object with uid and activityId; hasInterest is an Int, not a Boolean.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamInterest : Serializable {
    var uid: String? = ""
    var activityId: String? = ""
    var hasInterest: Int = 0
}
