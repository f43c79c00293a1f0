/*
 * Serializable topic list item; images is a nullable list of plain strings, while topicId,
 * createTime and articleSource are non-null and start empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class HotSpotTopicListEntity : Serializable {
    var images: List<String>? = null
    var topicId: String = ""
    var title: String? = ""
    var content: String? = ""
    var commentCnt = 0
    var createTime: String = ""
    var id: String? = ""
    var articleSource: String = ""
    var hasGood = false
    var goodCnt = 0
}
