/*
 * Serializable grade with its id, its name and a non-null list of subjects.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class GradeBean : Serializable {
    var gradeId: String = ""
    var gradeName: String = ""
    var subjects: List<SubjectsBean> = ArrayList()
}
