package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and identity, nullable strings that start empty.
 */
class ParamIdentifyEntity : Serializable {
    var uid: String? = ""
    var identity: String? = ""
}
