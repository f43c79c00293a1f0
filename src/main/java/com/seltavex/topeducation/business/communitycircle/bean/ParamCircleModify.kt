/*
 * Request parameters for editing a circle's name, images, announcement and summary.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamCircleModify : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var groupName: String? = ""
    var groupAvatar: String? = ""
    var groupImg: String? = ""
    var announcement: String? = ""
    var summary: String? = ""
}
