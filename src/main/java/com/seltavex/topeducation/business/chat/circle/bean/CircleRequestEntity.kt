/*
 * Serializable record of uid, group id and name, roseName, roseUrl and verifyMsg, with reqStatus
 * as an Int code starting at 0.
 */
package com.seltavex.topeducation.business.chat.circle.bean

import java.io.Serializable

class CircleRequestEntity : Serializable {
    var uid: String = ""
    var groupId: String = ""
    var groupName: String = ""
    var roseName: String = ""
    var roseUrl: String = ""
    var verifyMsg: String = ""
    var reqStatus: Int = 0
}
