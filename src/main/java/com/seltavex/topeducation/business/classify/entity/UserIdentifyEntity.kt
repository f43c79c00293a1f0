/*
 * Serializable holder for one role option: an Int img, a role name, a title and a check flag.
 */
package com.seltavex.topeducation.business.classify.entity

import java.io.Serializable

class UserIdentifyEntity : Serializable {
    var img: Int = 0
    var roleName: String = ""
    var title: String = ""
    var check: Boolean = false
}
