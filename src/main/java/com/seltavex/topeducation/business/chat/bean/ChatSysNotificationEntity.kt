/*
 * Serializable id, title, content and createTime strings, each empty by default. SysMsgAdapter
 * shows the last three.
 */
package com.seltavex.topeducation.business.chat.bean

import java.io.Serializable

class ChatSysNotificationEntity : Serializable {
    var id: String = ""
    var title: String = ""
    var content: String = ""
    var createTime: String = ""
}
