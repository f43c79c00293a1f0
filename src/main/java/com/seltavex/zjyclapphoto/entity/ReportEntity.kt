package com.seltavex.zjyclapphoto.entity

import java.io.Serializable

/**
 * A report reason; isSelect is the user's pick on the screen only.
 */
class ReportEntity : Serializable {
    var code: String? = ""
    var name: String? = ""
    var isSelect: Boolean = false
}
