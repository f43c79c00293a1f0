package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable id and title, both empty strings by default.
 */
class VideoModel : Serializable {
    var id: String = ""
    var title: String = ""
}
