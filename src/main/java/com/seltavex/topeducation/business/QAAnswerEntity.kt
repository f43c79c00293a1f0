/*
 * Holds one answer to a question as a Serializable bean: author details, text, timestamps,
 * counters, attached images and per-viewer flags.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class QAAnswerEntity : Serializable {
    /**
     *       "id": "",
     *                 "uid": "",
     *                 "avatarUrl": "",
     *                 "nickName": "",
     *                 "createTimestamp": "",
     *                 "createTime": "",
     *                 "answerContent": "",
     *                 "goodCnt": 2,
     *                 "commentCnt": 0,
     *                 # 解决办法是否标记最优 0-非最优-可标记最优  1-已标记最优
     *                 "hasBest": "",
     *                 "images": [
     *            {
     *                 "createTimestamp": "",
     *                 "thumbnail": "",
     *                 "img": ""
     *            }
     *         ],
     *                 // 操作状态，是否收藏，是否举报，点赞
     *                 "operateStatus": 0,
     */
    var id: String = ""
    var uid: String = ""
    var avatarUrl: String = ""
    var nickName: String = ""
    var createTimestamp: String = ""
    var createTime: String = ""
    var answerContent: String = ""
    var goodCnt = 0
    var commentCnt = 0
    /**
     * hasBest is an Int here, not a String; the note above gives 0 as not best and still markable,
     * 1 as already marked best.
     */
    var hasBest = 0

    /**
     * [
     *                        "createTimestamp": "",
     *                        "thumbnail": "",
     *                        "img": ""
     *                   ]
     */
    var images: List<ImageEntity>? = null
    /**
     * Numeric operation state for the viewer, which the note above ties to favourite, report and
     * like.
     */
    var operateStatus = 0
    /**
     * hasGood and hasChoice are not in the field note above; both default to false.
     */
    var hasGood = false
    var hasChoice = false
}
