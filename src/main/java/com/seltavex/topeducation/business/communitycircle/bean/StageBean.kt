/*
 * Serializable stage with its name and a non-null list of grades.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class StageBean : Serializable {
    var stageName: String = ""
    var grades: List<GradeBean> = ArrayList()
}
