/*
 * Serializable resource detail: file name, extension, cover, CDN address, uploader, circle, price,
 * comment and like counts, and the liked flag.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ResInfoEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var resName: String = ""
    var extName: String = ""
    var fileImg: String = ""
    var cdnUrl: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var groupAvatar: String = ""
    var groupName: String = ""
    var payAmount: Double = 0.0
    var commentCnt: Int = 0
    var goodCnt: Int = 0
    var isHasGood: Boolean = false
}
