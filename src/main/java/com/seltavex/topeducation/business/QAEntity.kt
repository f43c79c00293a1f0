package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * One question with its author, its counters and at most one featured answer. The Kotlin types
 * govern, not the sample: hasBest, hasGood and hasChoice are read through QAAnswerEntity, where
 * hasBest is an Int.
 */
class QAEntity : Serializable {
    /**
     * {
     *         "id": "",
     *         "uid": "",
     *         "avatarUrl": "",
     *         "nickName": "",
     *         #用户是否已关注
     *         "hasRec": false,
     *         "createTimestamp": "",
     *         "createTime": "",
     *         "title": "",
     *         "answerCnt": 82,
     *         "clickCnt": 2882,
     *         "queSupp": "",
     *         # 操作状态，是否收藏，是否举报，点赞，点踩
     *         "operateStatus": 0,
     *         "answer": {
     *             "id": "",
     *             "avatarUrl": "",
     *             "nickName": "",
     *             "createTimestamp": "",
     *             "createTime": "",
     *             "goodCnt": 19,
     *             "hasBest": "",
     *             "answerContent": "",
     *             "commentCnt": 0,
     *             # 是否标记最优(如果有最优那，这个解决办法就是排在最上面 hasChoice：true)
     *             "hasBest":true
     *             #是否点赞
     *             "hasGood": "",
     *             # 该问答是否已有最优方案
     *             "hasChoice": "",
     *             "images": [
     *                 {
     *                     "createTimestamp": "",
     *                     "thumbnail": "",
     *                     "img": ""
     *                 }
     *             ],
     *             "favCnt": 1
     *         }
     *     }
     */
    var id: String = ""
    var uid: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var hasRec: Boolean = false
    var createTimestamp: String = ""
    var createTime: String = ""
    var title: String = ""
    /**
     * Both counters are Ints defaulting to 0.
     */
    var answerCnt = 0
    var clickCnt = 0
    var operateStatus = 0
    /**
     *                "id": "",
     *             "avatarUrl": "",
     *             "nickName": "",
     *             "createTimestamp": "",
     *             "createTime": "",
     *             "goodCnt": 19,
     *             "hasBest": "",
     *             "answerContent": "",
     *             "commentCnt": 0,
     *             # 是否标记最优(如果有最优那，这个解决办法就是排在最上面 hasChoice：true)
     *             "hasBest":true
     *             #是否点赞
     *             "hasGood": "",
     *             # 该问答是否已有最优方案
     *             "hasChoice": "",
     *             "images": [
     *                 {
     *                     "createTimestamp": "",
     *                     "thumbnail": "",
     *                     "img": ""
     *                 }
     *             ],
     *             "favCnt": 1
     */
    var answer: QAAnswerEntity? = null
    /**
     * queSupp belongs to the question itself, not to the answer above it.
     */
    var queSupp: String = ""
}
