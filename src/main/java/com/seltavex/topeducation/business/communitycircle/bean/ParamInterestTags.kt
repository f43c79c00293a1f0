/*
 * Request parameters pairing a user id with the chosen tag names.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamInterestTags : Serializable {
    var uid: String? = ""
    var tags: List<String>? = null
}
