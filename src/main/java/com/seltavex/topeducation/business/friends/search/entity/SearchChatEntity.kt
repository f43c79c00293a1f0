/*
 * Serializable chat search result: id, group name, image and include text.
 */
package com.seltavex.topeducation.business.friends.search.entity

import java.io.Serializable

class SearchChatEntity : Serializable {
    var id: String = ""
    var groupChatName: String = ""
    var groupChatImg: String = ""
    var include: String = ""
}
