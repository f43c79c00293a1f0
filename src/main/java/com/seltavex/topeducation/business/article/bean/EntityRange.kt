package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable holder of one nullable key string, starting empty.
 */
class EntityRange : Serializable {
    var key: String? = ""
}
