/*
 * Data class of grade, subject and user ids as strings, each empty by default.
 */
package com.seltavex.zjyclapphoto.business

data class ParamAnalyzeScore(
        var gradeId: String = "",
        var subjectId: String = "",
        var uid: String = ""
)
