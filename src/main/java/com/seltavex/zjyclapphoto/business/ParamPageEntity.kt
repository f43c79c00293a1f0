package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class ParamPageEntity : Serializable {
    var pageNum: Int = 1
    var pageSize: Int = 10
    var uid: String? = ""
}
