/*
 * Mutable paging parameters: pageNum starts at 1 and pageSize at 10 unless set, carried alongside
 * uid, examId and bufferTime.
 */
package com.seltavex.zjyclapphoto.business

data class ParamExamCommentList (
    var uid: String = "",
    var examId: String = "",
    var bufferTime: String = "",
    var pageNum: Int = 1,
    var pageSize: Int = 10
)
