/*
 * Serializable parameters pairing a user id with a list of mobile numbers.
 */
package com.seltavex.topeducation.business.friends

import java.io.Serializable

class ParamFriendFilter : Serializable {
    var uid: String? = ""
    var mobiles: List<String>? = null
}
