/*
 * Request parameters for publishing an article to a circle, with a cover, text and an optional
 * price.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class ParamPublishArticleEntity : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var title: String? = ""
    var content: String? = ""
    var articleImg: String? = ""
    var hasPay: Boolean = false
    var payAmount: Double = 0.0
}
