/*
 * Serializable parameter object with uid, mobileId, bizId and an integer actionType defaulting to
 * zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamColect : Serializable {
    var uid: String? = ""
    var mobileId: String? = ""
    var actionType = 0
    var bizId: String? = ""
}
