package com.seltavex.zjyclapphoto.business

/**
 * 拍片评论Model
 */
data class ParamExamComment (
    var uid: String = "",
    var examId: String = "",
    var content: String = "",
    var cid: String = ""
)
