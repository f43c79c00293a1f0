/*
 * Request parameters for an article action, with content and an Int actionType.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamArticleEntity : Serializable {
    var uid: String? = ""
    var articleId: String? = ""
    var commentId: String? = ""
    var content: String? = ""
    var actionType: Int = 0
}
