/*
 * Serializable parameters for friend-circle comment calls; cmType and actionType default to zero,
 * and paging starts at page 1 of 10.
 */
package com.seltavex.topeducation.business.friendcircle.bean

import java.io.Serializable

class ParamFriendComment : Serializable {
    var uid: String? = ""
    var dynamicId: String? = ""
    var bizId: String? = ""
    var commentId: String? = ""
    var content: String? = ""
    var cmType: Int = 0
    var actionType: Int = 0
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
