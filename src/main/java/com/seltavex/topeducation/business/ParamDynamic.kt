package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and dynamicId, nullable strings that start empty.
 */
class ParamDynamic : Serializable {
    var uid: String? = ""
    var dynamicId: String? = ""
}
