package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid string with parentId as an Int starting at 0, unlike the string parentId in
 * ParamCategories.
 */
class ParamClassifyEntity : Serializable {
    var uid: String? = ""
    var parentId: Int = 0
}
