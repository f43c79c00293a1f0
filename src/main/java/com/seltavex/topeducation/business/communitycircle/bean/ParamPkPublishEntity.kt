/*
 * Request parameters for publishing a vote in a circle: title, file, expiry time and the list of
 * options.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamPkPublishEntity : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var title: String? = ""
    var fileId: String? = ""
    var fileImg: String? = ""
    var expireTime: String? = ""
    var options: List<ParamPkOptions>? = null
}
