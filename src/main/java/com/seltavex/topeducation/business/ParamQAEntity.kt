/*
 * Serializable parameter object with uid, quickId, answerId, content and an integer actionType
 * starting at zero.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamQAEntity : Serializable {
    var uid: String? = ""
    var quickId: String? = ""
    var answerId: String? = ""// 回答id
    var actionType = 0
    var content: String? = ""// 回答内容
}
