/*
 * Serializable friend-circle query parameters; paging defaults to page 1 of 10 rows.
 */
package com.seltavex.topeducation.business.friendcircle.bean

import java.io.Serializable

class ParamFriendCircle : Serializable {
    var uid: String? = ""
    var commentId: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
