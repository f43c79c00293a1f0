package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and commentId, nullable strings that start empty.
 */
class ParamDelComment : Serializable {
    var uid: String? = ""
    var commentId: String? = ""
}
