/*
 * One topic post with author, like and comment counts and images; browseCnt alone is nullable,
 * though it defaults to 0.
 */
package com.seltavex.topeducation.business

class ClubTopic : ParamBase() {
    var id: Int = 0
    var topic: String = ""
    var topicSupp: String = ""
    var uid: String = ""
    var userName: String = ""
    var userImg: String = ""
    var hasGood: Boolean = false
    var goodCnt: Int = 0
    var commentCnt: Int = 0
    var createTime: String = ""
    var browseCnt: Int? = 0

    var images: List<ImageEntity>? = null
}
