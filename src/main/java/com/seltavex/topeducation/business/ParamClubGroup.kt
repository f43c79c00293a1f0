package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and groupId, nullable strings that start empty.
 */
class ParamClubGroup : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
}
