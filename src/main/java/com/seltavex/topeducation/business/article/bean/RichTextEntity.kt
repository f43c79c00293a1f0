package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable key, text and type strings, with a nullable list of nullable EntityRange items.
 */
class RichTextEntity : Serializable {
    var key: String? = ""
    var text: String? = ""
    var type: String? = ""
    var entityRanges: List<EntityRange?>? = null
}
