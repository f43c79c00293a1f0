/*
 * One callback that delivers a nullable page of exams for the question and answer list.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.ExamEntity

interface QuestionAnswerView :BaseView {

    fun getQaExamPage(list: List<ExamEntity>?)
}
