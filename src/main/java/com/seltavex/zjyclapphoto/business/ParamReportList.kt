/*
 * Mutable holder for one nullable code, empty until set.
 */
package com.seltavex.zjyclapphoto.business

class ParamReportList(
    var code: String? = ""
)
