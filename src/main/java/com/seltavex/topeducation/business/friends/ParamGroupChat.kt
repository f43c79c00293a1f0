/*
 * Serializable group chat parameters: chat id, name, image, announcement, nickname and a nullable
 * list of member ids.
 */
package com.seltavex.topeducation.business.friends

import java.io.Serializable

class ParamGroupChat : Serializable {
    var uid: String? = ""
    var groupChatId: String? = ""
    var groupChatName: String? = ""
    var groupChatImg: String? = ""
    var announcement: String? = ""
    var gcNickName: String? = ""
    var memberIds: List<String?>? = null
}
