package com.seltavex.zjyclapphoto.business

import java.io.Serializable

/**
 * A reply to the user's own help request, as listed in the help list.
 */
class ExamHelpEntity : Serializable {
    var examId: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var content: String = ""
    var examContent: String = ""
    var createTime: String = ""
    var cdnUrls: List<ImageEntity>? = null
}
