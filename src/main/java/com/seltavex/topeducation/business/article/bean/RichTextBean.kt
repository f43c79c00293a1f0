/*
 * Serializable rich text content: a list of blocks plus an entity map keyed by string.
 */
package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

class RichTextBean: Serializable{
    var blocks: List<RichTextEntity>? = null
    var entityMap: HashMap<String,RichMediaEntity>? = null
}
