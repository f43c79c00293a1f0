/*
 * Serializable person record with id, nickname, avatar and a checked flag.
 */
package com.seltavex.topeducation.business.friends

import java.io.Serializable

class PeopleEntity : Serializable {
    var uid: String = ""
    var nickName: String = ""
    var avatarUrl: String = ""
    var isCheck: Boolean = false
}
