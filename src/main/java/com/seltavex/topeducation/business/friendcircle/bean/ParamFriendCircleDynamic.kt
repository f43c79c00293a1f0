/*
 * Serializable parameters for a new post: user, text, picture and file lists, and location.
 */
package com.seltavex.topeducation.business.friendcircle.bean

import java.io.Serializable

class ParamFriendCircleDynamic : Serializable {
    var uid: String? = ""
    var content: String? = ""
    var images: List<String>? = null
    var fileIds: List<String>? = null
    var location: String? = ""
}
