/*
 * Request parameters for circle detail queries with a queryType, paged from page 1 with 10 per
 * page.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamGroupDetailEntity : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var queryType: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
}
