package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and dynamicId, the same shape as ParamDynamic, both starting empty.
 */
class ParamDynamicDel : Serializable {
    var uid: String? = ""
    var dynamicId: String? = ""
}
