/*
 * Mutable data class holding the values of an exam post; defaults let it be built empty and filled
 * in later.
 */
package com.seltavex.zjyclapphoto.business

data class ParamPublishExam(
    var addressProvince: String? = "",
    var addressCity: String? = "",
    var content: String? = "",
    var examTime: String? = "",
    var fileIds: MutableList<String>? = null,
    var gradeId: String? = "",
    var level: Int = 0,
    var score: String? = "",
    var subjectId: String? = "",
    var totalScore: String? = "",
    var uid: String? = ""
)
