/*
 * Serializable uid and parentId, nullable strings that start empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamCategories : Serializable {
    var uid: String? = ""
    var parentId: String? = ""
}
