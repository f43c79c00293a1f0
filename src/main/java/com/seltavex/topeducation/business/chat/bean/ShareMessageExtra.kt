/*
 * Serializable uid, groupId, dynamicId and newsId, nullable strings that start empty.
 */
package com.seltavex.topeducation.business.chat.bean

import java.io.Serializable

class ShareMessageExtra : Serializable {
    var uid: String? = ""
    var groupId: String? = ""
    var dynamicId: String? = ""
    var newsId: String? = ""
}
