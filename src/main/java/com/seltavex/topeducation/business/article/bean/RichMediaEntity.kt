package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable type string with an optional RichMediaData that is null until set.
 */
class RichMediaEntity : Serializable {
    var type: String? = ""
    var data: RichMediaData? = null
}
