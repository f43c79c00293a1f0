/*
 * Serializable request parameters naming a user and the reply being acted on.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamReplyEntity : Serializable {
    /**
     *  "uid": "",
     *             "replyId": ""
     */
    var uid: String? = ""
    var replyId: String? = ""
}
