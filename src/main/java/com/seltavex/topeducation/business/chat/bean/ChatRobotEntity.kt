/*
 * Serializable sender and target ids and names, title and content, and contentType and userType
 * codes from 0. circleId is a nullable Int starting at 0.
 */
package com.seltavex.topeducation.business.chat.bean

import java.io.Serializable

class ChatRobotEntity : Serializable {
    var senderId: String? = ""
    var senderName: String? = ""
    var targetId: String? = ""
    var circleId: Int? = 0
    var title: String? = ""
    var content: String? = ""
    var contentType: Int = 0
    var userType: Int = 0
}
