/*
 * Serializable parameters naming a user and the reply to delete.
 */
package com.seltavex.topeducation.business.friendcircle.bean

import java.io.Serializable

class ParamFriendReplyDel : Serializable {
    var uid: String? = ""
    var replyId: String? = ""
}
