/*
 * Request parameters for vote actions: vote and circle ids, comment, chosen option, action and
 * like types, and paging from page 1 with 10 per page.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamPkEntity : Serializable {
    var uid: String? = ""
    var pkId: String? = ""
    var groupId: String? = ""
    var commentId: String? = ""
    var content: String? = ""
    var option: String? = ""
    var actionType: Int = 0
    var goodType: Int = 0
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
