package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid, bizId and reason strings, plus three Int codes (bizType, opType and
 * reportType), each starting at 0.
 */
class ParamShieldOrReport : Serializable {
    var uid: String? = ""
    var bizId: String? = ""
    var bizType: Int = 0
    var opType: Int = 0
    var reason: String? = ""
    var reportType: Int = 0
}
