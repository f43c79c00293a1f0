package com.seltavex.zjyclapphoto.entity

import java.io.Serializable

class StageBean : Serializable {
    var stageId: String = ""
    var stageName: String = ""
    var grades: MutableList<GradeBean> = mutableListOf()
}
