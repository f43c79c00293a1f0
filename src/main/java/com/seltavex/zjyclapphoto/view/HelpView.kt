/*
 * One callback that delivers the nullable list of help requests awaiting answers.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.ExamHelpEntity

interface HelpView : BaseView {
    //待解答列表
    fun getExamHelpList(list: List<ExamHelpEntity>?)
}
