/*
 * Serializable circle comment with author, text, counts and the liked flag. replies nests further
 * comments of the same type and starts as an empty list.
 */
package com.seltavex.topeducation.business.communitycircle.comment

import java.io.Serializable

class CircleCommentEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var content: String = ""
    var createTime: String = ""
    var goodCnt: Int = 0
    var replyCnt: Int = 0
    var isHasGood: Boolean = false
    var replies: MutableList<CircleCommentEntity> = ArrayList()
}
