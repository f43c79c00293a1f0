/*
 * Serializable private chat entry: its pcId plus a role name and URL.
 */
package com.seltavex.topeducation.business.communitycircle.bean

import java.io.Serializable

class RosterPrivateChatEntity : Serializable {
    var pcId: String = ""
    var roseName: String = ""
    var roseUrl: String = ""
}
