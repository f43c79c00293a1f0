/*
 * Serializable video record: nickname, title, text, cover and video URLs, two creation-time
 * strings, comment and like counts, and collect and like flags.
 */
package com.seltavex.topeducation.business.home.entity

import java.io.Serializable

class VideoEntity : Serializable {
    var id: String = ""
    var nickName: String = ""
    var title: String = ""
    var content: String = ""
    var videoImg: String = ""
    var videoUrl: String = ""
    var createTime: String = ""
    var createTimestamp: String = ""
    var commentCnt: Int = 0
    var goodCnt: Int = 0
    var isHasCollect: Boolean = false
    var isHasGood: Boolean = false
}
