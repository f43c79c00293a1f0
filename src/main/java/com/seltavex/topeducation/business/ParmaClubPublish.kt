package com.seltavex.topeducation.business

import java.io.Serializable

/**
 * Serializable uid, groupId, title and content strings, plus images and fileIds lists that both
 * stay null until set.
 */
class ParmaClubPublish : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var title: String? = ""
    var content: String? = ""
    var images: List<String>? = null
    var fileIds: List<String>? = null
}
