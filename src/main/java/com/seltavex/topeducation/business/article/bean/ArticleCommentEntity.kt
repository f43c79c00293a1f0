package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable comment record: author id, name and avatar, content and time. It also holds goodCnt
 * and replyCnt counts starting at 0 and an isHasGood flag starting false.
 */
class ArticleCommentEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var content: String = ""
    var createTime: String = ""
    var goodCnt: Int = 0
    var replyCnt: Int = 0
    var isHasGood: Boolean = false
}
