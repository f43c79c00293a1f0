/*
 * Mutable holder for report values; as a plain class, equality compares references.
 */
package com.seltavex.zjyclapphoto.business

class ParamReport(
    var examId: String? = "",
    var reason: String? = "",
    var reportType: String? = "",
    var type: Int = 0,
    var uid: String? = ""
)
