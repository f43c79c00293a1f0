/*
 * Serializable parameter object with uid, havMatId and an integer auditStatus starting at zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamHavMatAuditEntity : Serializable {
    var uid: String? = ""
    var havMatId: String? = ""
    var auditStatus = 0
}
