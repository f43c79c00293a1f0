/*
 * Callbacks for the record screen: calendar entries and the exam list, both nullable.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.CalendarEntity
import com.seltavex.zjyclapphoto.business.ExamEntity

interface RecordView : BaseView {

    fun getExamCalendar(list: List<CalendarEntity>?)

    fun getExamList(list: List<ExamEntity>?)

}
