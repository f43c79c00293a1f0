/*
 * Request parameters for resource comments by id and resType, paged from page 1 with 10 per page.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamResCommentEntity : Serializable {
    var uid: String? = ""
    var id: String? = ""
    var resType: Int = 0
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
