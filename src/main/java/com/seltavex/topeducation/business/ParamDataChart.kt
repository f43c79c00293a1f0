package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and tabId, nullable strings that start empty.
 */
class ParamDataChart : Serializable {
    var uid: String? = ""
    var tabId: String? = ""
}
