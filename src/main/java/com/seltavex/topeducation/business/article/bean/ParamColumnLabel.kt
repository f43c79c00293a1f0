package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable uid, id, column and keyWord, nullable strings that start empty.
 */
class ParamColumnLabel : Serializable {
    var uid: String? = ""
    var id: String? = ""
    var column: String? = ""
    var keyWord: String? = ""
}
