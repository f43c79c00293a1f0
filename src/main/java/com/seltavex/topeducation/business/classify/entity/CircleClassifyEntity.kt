package com.seltavex.topeducation.business.classify.entity

import java.io.Serializable

class CircleClassifyEntity : Serializable {
    var id: String = ""
    var uid: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var title: String = ""
    var content: String = ""
    var createTime: String = ""
    var createTimestamp: String = ""
    var images: List<String>? = null
    var goodCnt: Int = 0
    var commentCnt: Int = 0
    var clickCnt: Int = 0
    var answerCnt: Int = 0
    var isHasGood: Boolean = false
    var isHasCollect: Boolean = false
    var isSelect: String = ""
    var subEpisodeTitle: String = ""
    var videoImg: String = ""
    var videoUrl: String = ""
}
