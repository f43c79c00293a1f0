/*
 * Serializable comment shown with a role name and URL, carrying reply and like counts and the
 * liked flag.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class RosterCommentEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var content: String = ""
    var createTime: String = ""
    var roseName: String = ""
    var roseUrl: String = ""
    var replyCnt: Int = 0
    var goodCnt: Int = 0
    var isHasGood: Boolean = false
}
