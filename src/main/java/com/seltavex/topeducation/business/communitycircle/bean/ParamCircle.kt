/*
 * General circle request parameters: ids, paging from page 1 with 10 per page, comment and action
 * fields, join and search fields, and grade and subject ids.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamCircle : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var pageNum: Int = 1
    var pageSize: Int = 10
    var bufferTime: String? = ""
    var dynamicId: String? = ""
    var content: String? = ""
    var commentId: String? = ""
    var actionType: Int = 0
    var joinType: String? = ""
    var searchType: String? = ""
    var searchVal: String? = ""
    var gradeId: String = ""
    var subjectId: String = ""
    var readType: Int = 0
    var recordType: Int = 0
    var reqUid: String? = ""
}
