/*
 * Serializable user profile entry with nickname, avatar, signature, the hasFork flag and three
 * counters.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class FollowEntity : Serializable {
    var uid: Int = 0
    var nickName: String = ""
    var avatarUrl: String = ""
    var hasFork: Boolean = false
    var fansCnt: Int = 0
    var forkCnt: Int = 0
    var goodCnt: Int = 0
    var userSign: String = ""
}
