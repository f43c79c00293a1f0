package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable id, categoryName and describe strings, all empty by default.
 */
class VideoEntityBean : Serializable {
    var id: String = ""
    var categoryName: String = ""
    var describe: String = ""
}
