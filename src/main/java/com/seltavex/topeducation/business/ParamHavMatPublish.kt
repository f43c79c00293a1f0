package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid and content strings, with a cdnUrls list that stays null until set.
 */
class ParamHavMatPublish : Serializable {
    var uid: String? = ""
    var content: String? = ""
    var cdnUrls: List<String>? = null
}
