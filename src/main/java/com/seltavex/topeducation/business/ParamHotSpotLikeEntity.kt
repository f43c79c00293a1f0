/*
 * Serializable parameter object with uid, bizId and an integer actionType starting at zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamHotSpotLikeEntity : Serializable {
    var uid: String? = ""
    var bizId: String? = ""
    var actionType = 0
}
