/*
 * Extends ParamBase, so it is Serializable, holding a hasShow flag and announcement text.
 */
package com.seltavex.topeducation.business

class MsgAnnouncement : ParamBase() {
    var hasShow = false
    var sysAnnouncement: String? = ""
}
