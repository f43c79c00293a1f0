/*
 * Serializable parameter object pairing uid with newsId, both nullable and initially empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamNews : Serializable {
    var uid: String? = ""
    var newsId: String? = ""
}
