/*
 * Serializable publish request in which ids and content start empty while both image lists start
 * null.
 */
package com.seltavex.topeducation.business.publish.bean

import java.io.Serializable

class ParamPublishCircle : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var dynamicId: String? = ""
    var content: String? = ""
    var images: List<String>? = null
    var fileIds: List<String>? = null
}
