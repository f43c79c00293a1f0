/*
 * Request parameters for a resource action: ids, comment and content, cover, and action and like
 * types.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamResEntity : Serializable {
    var uid: String? = ""
    var id: String? = ""
    var bizId: String? = ""
    var commentId: String? = ""
    var content: String? = ""
    var fileImg: String? = ""
    var actionType: Int = 0
    var goodType: Int = 0
}
