/*
 * Serializable parameters holding a user id and a hasRead flag as text.
 */
package com.seltavex.topeducation.business.friends

import java.io.Serializable

class ParamFriendCountEntity : Serializable {
    var uid: String? = ""
    var hasRead: String? = ""
}
