/*
 * Serializable pair of a user id and a nickname.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class RosterEntity : Serializable {
    var uid: String = ""
    var nickName: String = ""
}
