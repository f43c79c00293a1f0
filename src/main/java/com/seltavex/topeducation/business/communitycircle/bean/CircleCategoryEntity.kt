/*
 * Serializable circle category with an id, its name and a check flag.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class CircleCategoryEntity : Serializable {
    var id: String = ""
    var category: String = ""
    var isCheck: Boolean = false
}
