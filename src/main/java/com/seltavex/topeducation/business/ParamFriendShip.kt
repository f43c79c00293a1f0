/*
 * Serializable parameter object pairing uid with fid, both nullable and initially empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamFriendShip : Serializable {
    var uid: String? = ""
    var fid: String? = ""// 朋友id
}
