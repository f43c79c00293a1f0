/*
 * Request parameters for a member action in a circle, naming either one memberId or a list of
 * memberIds.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamCircleManager : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var memberId: String? = ""
    var memberIds: List<String>? = null
    var actionType: String? = ""
}
