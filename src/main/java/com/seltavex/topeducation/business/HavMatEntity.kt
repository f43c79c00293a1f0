/*
 * Serializable record holding author fields, content, a nullable ImageEntity list, comment and
 * good counts, choice and good flags, and auditStatus; counts start at zero and flags false.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class HavMatEntity : Serializable {
    var images: List<ImageEntity>? = null
    var avatarUrl: String? = ""
    var content: String? = ""
    var nickName: String? = ""
    var createTime: String? = ""
    var commentCnt: Int = 0
    var goodCnt: Int = 0
    var uid: String? = ""
    var hasChoice: Boolean = false
    var hasGood: Boolean = false
    var createTimestamp: String? = ""
    var id: String? = ""
    var auditStatus = 0
}
