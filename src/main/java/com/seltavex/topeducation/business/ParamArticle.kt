/*
 * Serializable parameter object with non-null uid and articleId, both starting empty.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ParamArticle : Serializable {
    var uid: String = ""
    var articleId: String = ""

}
