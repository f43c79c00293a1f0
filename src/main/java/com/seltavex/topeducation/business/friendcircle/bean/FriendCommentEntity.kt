/*
 * Serializable comment record carrying only its id, empty by default.
 */
package com.seltavex.topeducation.business.friendcircle.bean

import java.io.Serializable

class FriendCommentEntity : Serializable {
    var id: String = ""
}
