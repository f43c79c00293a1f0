package com.seltavex.topeducation.business.article.bean

import java.io.Serializable

/**
 * Serializable pair of Int indexes, startIndex and endIndex, both 0 by default.
 */
class LabelIndexEntity : Serializable {
    var startIndex: Int = 0
    var endIndex: Int = 0
}
