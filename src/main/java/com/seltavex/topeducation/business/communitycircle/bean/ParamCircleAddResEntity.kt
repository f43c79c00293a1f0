/*
 * Request parameters for adding a resource to a circle: file id and cover, name, type, grade and
 * subject, pack id, and whether it is paid and for what amount.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamCircleAddResEntity : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var fileId: String? = ""
    var fileImg: String? = ""
    var resName: String? = ""
    var resType: Int = 0
    var gradeId: String? = ""
    var subjectId: String? = ""
    var packId: String? = ""
    var hasPay: Boolean = false
    var payAmount: Double = 0.0
}
