package com.seltavex.topeducation.business.friends

import java.io.Serializable

class FriendsEntity : Serializable {
    var uid: String = ""
    var fid: String = ""
    var nickName: String = ""
    var avatarUrl: String = ""
    var remarkName: String = ""
    var pinyin: String = ""
    var createTimestamp: Long = 0
    var verifyMsg: String = ""
    var relationStatus: Int = 0
    var reqStatus: Int = 0
    var localType: Int = 0
    var isLocalChoose: Boolean = false

    /**
     * The index letter of the contact list: the first letter of pinyin, or "#" when it isn't A-Z.
     */
    fun getSection(): String {
        val first = pinyin.take(1).uppercase()
        return if (first.isNotEmpty() && first[0] in 'A'..'Z') first else "#"
    }
}
