/*
 * Serializable friend request parameters: sender, receiver and verification message.
 */
package com.seltavex.topeducation.business.friends

import java.io.Serializable

class ParamRequestAddFriend : Serializable {
    var fromUserId: String? = ""
    var toUserId: String? = ""
    var verifyMsg: String? = ""
}
