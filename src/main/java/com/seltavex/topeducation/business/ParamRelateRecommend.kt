/*
 * Serializable parameter object with a non-null targetId and an integer dataSize, zero by default.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamRelateRecommend : Serializable {
    var targetId: String = ""
    var dataSize: Int = 0
}
