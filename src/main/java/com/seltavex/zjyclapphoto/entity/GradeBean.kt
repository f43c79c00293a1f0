package com.seltavex.zjyclapphoto.entity

import java.io.Serializable

class GradeBean : Serializable {
    var gradeId: String = ""
    var gradeName: String = ""
    var subjects: MutableList<SubjectsBean> = mutableListOf()
}
