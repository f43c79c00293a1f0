/*
 * Serializable group chat record: name, image, announcement, member nickname, member count held as
 * text, and chat type.
 */
package com.seltavex.topeducation.business.friends

import java.io.Serializable

class GroupChatEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var groupChatName: String = ""
    var groupChatImg: String = ""
    var announcement: String = ""
    var gcNickName: String = ""
    var memberCnt: String = ""
    var chatType: Int = 0
}
