package com.seltavex.zjyclapphoto.business

/**
 * 拍片点赞与取消点赞Model
 */

data class ParamExamClick (
        var actionType: Int = 0,
        var examId: String = "",
        var uid: String = ""
)
