/*
 * Request parameters for liking a post or a comment, with an Int actionType.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamCircleClickGood : Serializable {
    var uid: String? = ""
    var dynamicId: String? = ""
    var commentId: String? = ""
    var actionType: Int = 0
}
