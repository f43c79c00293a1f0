/*
 * Serializable group record with an id, a name, two image strings and a summary, all empty by
 * default.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class ClubGroup : Serializable {
    var groupId: String = ""
    var groupName: String = ""
    var groupAvatar: String = ""
    var groupImg: String = ""
    var summary: String = ""
}
