/*
 * Holds uid, message content, conversationType and msgType as strings, and the sender and target
 * ids, all nullable and initially empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * <p>
 *      消息解析的  请求参数对象
 * </p>
 */
class ParamMsgAnalysis : Serializable {
    var uid: String? = ""
    var content: String? = ""
    var conversationType: String? = ""
    var msgType: String? = ""
    var senderUserid: String? = ""
    var targetId: String? = ""
}
