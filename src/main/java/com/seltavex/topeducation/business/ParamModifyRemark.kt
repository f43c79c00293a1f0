package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * All three fields start empty; uid and remarkName take the nullable values callers pass.
 */
class ParamModifyRemark : Serializable {
    var uid: String? = ""
    var toUid: String = ""
    var remarkName: String? = ""
}
