/*
 * Serializable comment record with author, content and time, plus an isAllExpand flag that starts
 * false.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class HotSpotCommentEntity : Serializable {
    var id: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var content: String = ""
    var createTime: String = ""
    var isAllExpand: Boolean = false
}
