/*
 * Serializable keyword record: id, keyWord, showWord and a hasColor flag that defaults to false.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class HotSpotKeyWordEntity : Serializable {
    var id: String = ""
    var keyWord: String = ""
    var showWord: String = ""
    var hasColor: Boolean = false
}
