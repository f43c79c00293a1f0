/*
 * Serializable record pairing an id with its unread count, zero by default.
 */
package com.seltavex.topeducation.business.friendcircle.bean

import java.io.Serializable

class CircleMsgEntity : Serializable {
    var id: String = ""
    var unReadCnt: Int = 0
}
