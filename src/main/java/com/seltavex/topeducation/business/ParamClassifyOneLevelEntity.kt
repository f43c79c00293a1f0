package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and classId, nullable strings that start empty.
 */
class ParamClassifyOneLevelEntity : Serializable {
    var uid: String? = ""
    var classId: String? = ""
}
