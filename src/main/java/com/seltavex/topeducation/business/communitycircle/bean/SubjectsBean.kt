/*
 * Serializable subject with its id and name.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class SubjectsBean : Serializable {
    var subjectId: String = ""
    var subject: String = ""
}
