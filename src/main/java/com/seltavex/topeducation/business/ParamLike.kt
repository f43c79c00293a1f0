/*
 * Serializable parameter object with uid and newsId; hasLike is a nullable Int starting at zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamLike : Serializable {
    var uid: String? = ""
    var newsId: String? = ""
    var hasLike: Int? = 0
}
