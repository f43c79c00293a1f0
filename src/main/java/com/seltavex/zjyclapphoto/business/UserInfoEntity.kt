/*
 * Serializable mutable holder of user counters, flags and profile strings: numbers start at zero,
 * flags false, strings empty.
 */
package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class UserInfoEntity : Serializable {
    var accDays: Int = 0
    var accSubjects: Int = 0
    var examCnt: Int = 0
    var hasReply: Boolean = false
    var hasUpload: Boolean = false
    var qaCnt: Int = 0
    var unHelpComment: Int = 0
    var unReadCnt: Int = 0
    var uid: String? = ""
    var nickName: String? = ""
    var avatarUrl: String? = ""
}
