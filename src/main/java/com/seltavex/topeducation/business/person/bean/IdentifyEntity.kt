/*
 * Serializable identity submission in which strings start empty, both lists start null, and
 * identity and submitStatus start at 0.
 */
package com.seltavex.topeducation.business.person.bean

import java.io.Serializable

class IdentifyEntity : Serializable {
    var uid: String? = ""
    var identity: Int = 0
    var fullName: String? = ""
    var mobile: String? = ""
    var stage: String? = ""
    var workUnit: String? = ""
    var workPlace: String? = ""
    var fileIds: List<String?>? = null
    var images: List<String?>? = null
    var submitStatus: Int = 0
}
