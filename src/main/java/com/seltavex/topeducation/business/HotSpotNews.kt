/*
 * Serializable id and title, with hasLike as an Int starting at 0.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class HotSpotNews : Serializable {
    var id: String = ""
    var title: String = ""
    var hasLike: Int = 0
}
