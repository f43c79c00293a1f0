/*
 * Serializable record of author, content, time and opDesc text, with bizType starting at 0. It
 * also holds three id strings (dynamicId, answerId and havMatId) and an image list that starts
 * empty.
 */
package com.seltavex.topeducation.business.chat.bean

import java.io.Serializable

class MsgCommentEntity : Serializable {
    var uid: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var content: String = ""
    var createTime: String = ""
    var opDesc: String = ""
    var bizType: Int = 0
    var dynamicId: String = ""
    var answerId: String = ""
    var havMatId: String = ""
    var images: List<String> = ArrayList()
}
