package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid, havMatId and content strings, plus an actionType that starts at 0.
 */
class ParamHavMat : Serializable {
    var uid: String? = ""
    var havMatId: String? = ""
    var actionType: Int = 0
    var content: String? = ""
}
