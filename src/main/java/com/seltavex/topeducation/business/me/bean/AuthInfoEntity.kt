/*
 * Serializable authentication record in which strings start empty and both lists start as empty
 * ArrayLists, so no field starts null.
 */
package com.seltavex.topeducation.business.me.bean

import java.io.Serializable

class AuthInfoEntity : Serializable {
    var fullName: String = ""
    var mobile: String = ""
    var stage: String = ""
    var workUnit: String = ""
    var workPlace: String = ""
    var auditOpinion: String = ""
    var fileIds: List<String> = ArrayList()
    var images: List<String> = ArrayList()
}
