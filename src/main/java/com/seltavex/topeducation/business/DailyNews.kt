/*
 * Serializable id and title pair, both empty strings by default.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class DailyNews : Serializable {
    var id: String = ""
    var title: String = ""
}
