/*
 * Serializable record of one calendar day, with a string year and month and a nullable subject
 * list.
 */
package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class CalendarEntity:Serializable {
    var releaseDay:Int = 0 //日期

    var releaseYear:String = "" //年份

    var releaseMonth:String = "" //月

    var dayCount:Int = 0 //当日学时数

    var subjectVOS:List<CalendarSubjectEntity>? = null //科目实体
}
