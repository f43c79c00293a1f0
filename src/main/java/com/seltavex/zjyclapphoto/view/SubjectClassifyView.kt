/*
 * One callback that delivers the nullable list of grades with their subjects.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.entity.GradeBean

interface SubjectClassifyView : BaseView {

    //年级|科目
    fun getSubjectList(list: List<GradeBean>?)

}
