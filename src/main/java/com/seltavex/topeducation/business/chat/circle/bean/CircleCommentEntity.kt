/*
 * Serializable record of bizUid, commentDesc, content, createTime, dynamicId and three zu-prefixed
 * strings, all starting empty, plus an image list that starts empty.
 */
package com.seltavex.topeducation.business.chat.circle.bean

import java.io.Serializable

class CircleCommentEntity : Serializable {
    var bizUid: String = ""
    var commentDesc: String = ""
    var content: String = ""
    var createTime: String = ""
    var dynamicId: String = ""
    var images: List<String> = ArrayList()
    var zuRoseName: String = ""
    var zuRoseUrl: String = ""
    var zuUid: String = ""
}
