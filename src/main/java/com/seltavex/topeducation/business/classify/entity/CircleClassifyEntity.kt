/*
 * Serializable record for one post in the category lists: author, text, timestamps, counters, like
 * and collect flags, an optional image list, and a video cover and URL.
 */
package com.seltavex.topeducation.business.classify.entity

import com.seltavex.topeducation.business.ImageEntity
import java.io.Serializable

class CircleClassifyEntity : Serializable {
    var id: String? = ""
    var uid: String = ""
    var dataType: Int = 0
    var avatarUrl: String = ""
    var nickName: String = ""
    var title: String? = ""
    var content: String = ""
    var createTime: String = ""
    var createTimestamp: String = ""
    /**
     * This stays null unless the data supplies images, so readers must handle null.
     */
    var images: List<ImageEntity>? = null
    var goodCnt: Int = 0
    var commentCnt: Int = 0
    var clickCnt: Int = 0
    var answerCnt: Int = 0
    var isHasGood: Boolean = false
    var isHasCollect: Boolean = false
    var isSelect: Boolean = false
    var subEpisodeTitle: String = ""
    var videoImg: String = ""
    var videoUrl: String = ""
    var displayOrder: String? = ""
}
