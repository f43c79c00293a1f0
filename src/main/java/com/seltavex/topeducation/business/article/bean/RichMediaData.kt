package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable url and link, nullable strings that start empty.
 */
class RichMediaData : Serializable {
    var url: String? = ""
    var link: String? = ""
}
