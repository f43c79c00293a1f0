/*
 * Serializable counts of friend requests and unread likes or comments, plus the requesting
 * friends.
 */
package com.seltavex.topeducation.business.home.entity

import com.seltavex.topeducation.business.friends.FriendsEntity
import java.io.Serializable

class MsgRedDotEntity : Serializable {
    var reqCnt: Int = 0
    var unReadGoodCommentCnt: Int = 0
    var reqFriends: MutableList<FriendsEntity> = ArrayList()
}
