package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * All three fields are non-null strings that start empty.
 */
class ParamModifyRemark : Serializable {
    var uid: String = ""
    var toUid: String = ""
    var remarkName: String = ""
}
