/*
 * Serializable friend-circle post with its author, text, creation time, picture lists, comment and
 * like counts, and a has-liked flag.
 */
package com.seltavex.topeducation.business.friendcircle.bean

import java.io.Serializable

class FriendDynamicEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var content: String = ""
    var createTime: String = ""
    var images: List<String> = ArrayList()
    var imageList: MutableList<String>? = null
    var commentCnt: Int = 0
    var goodCnt: Int = 0
    var isHasGood: Boolean = false
}
