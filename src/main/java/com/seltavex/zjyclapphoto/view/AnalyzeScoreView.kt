/*
 * Callbacks that deliver the score analysis and the exam detail to the score screen, both declared
 * non-null.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.ExamAnalyzeBean
import com.seltavex.zjyclapphoto.business.ExamEntity

interface AnalyzeScoreView : BaseView {
    /**
     * 成绩分析
     */
    fun examAnalyze(entity: ExamAnalyzeBean)

    /**
     * 成绩详情
     */
    fun getExamDetail(entity: ExamEntity)
}
