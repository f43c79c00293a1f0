/*
 * Serializable record for one circle article: author, owning circle, text, cover image, price,
 * counters, and like, buy and pay flags. groupInfo is non-null and starts as a new
 * CircleGroupEntity.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import java.io.Serializable

class CircleArticleEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var groupId: String = ""
    var title: String = ""
    var content: String = ""
    var articleImg: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var createTime: String = ""
    var groupAvatar: String = ""
    var groupName: String = ""
    var payAmount: Double = 0.0
    var clickCnt: Int = 0
    var goodCnt: Int = 0
    var commentCnt: Int = 0
    var isHasGood: Boolean = false
    var isHasBuy: Boolean = false
    var isHasPay: Boolean = false
    var groupInfo: CircleGroupEntity = CircleGroupEntity()
}
