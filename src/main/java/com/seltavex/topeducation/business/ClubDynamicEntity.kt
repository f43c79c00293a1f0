/*
 * Serializable post record: author name and avatar, time, title, an image list that starts empty,
 * goodCnt and commentCnt counts, and a hasGood flag.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ClubDynamicEntity : Serializable {
    var id: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var createTime: String = ""
    var title: String = ""
    var imageList: MutableList<String> = ArrayList()
    var goodCnt: Int = 0
    var commentCnt: Int = 0
    var hasGood: Boolean = false
}
