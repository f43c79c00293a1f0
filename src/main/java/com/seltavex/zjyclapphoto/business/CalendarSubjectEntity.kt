package com.seltavex.zjyclapphoto.business

import java.io.Serializable

/**
 * One subject of a calendar day; check marks the chip the user picked.
 */
class CalendarSubjectEntity : Serializable {
    var id: String = ""
    var subject: String = ""
    var check: Boolean = false
    val isCheck: Boolean get() = check
}
