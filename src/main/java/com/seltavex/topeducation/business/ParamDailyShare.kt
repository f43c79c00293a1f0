package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and mid, nullable strings that start empty.
 */
class ParamDailyShare : Serializable {
    var uid: String? = ""
    var mid: String? = ""
}
