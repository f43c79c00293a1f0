/*
 * Holds the request fields for a paged exam list, filtered by region, grade, subject, time and
 * release date.
 */
package com.seltavex.zjyclapphoto.business

data class ParamExamList(
    var uid: String? = "",
    var bufferTime: String? = "",
    var cityCode: String? = "",
    var gradeId: String? = "",
    var pageNum: Int = 1, //页索引从1开始
    var pageSize: Int = 10,
    var provinceCode: String? = "",
    var subjectId: String? = "",
    var timeUnit: String? = "",
    var toUid: String? = "",
    var releaseDay: String = "",
    var releaseMonth: String = "",
    var releaseYear: String = ""
)
