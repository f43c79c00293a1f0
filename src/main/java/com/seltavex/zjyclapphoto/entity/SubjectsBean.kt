package com.seltavex.zjyclapphoto.entity

import java.io.Serializable

class SubjectsBean : Serializable {
    var subjectId: Int = 0
    var subject: String = ""
}
