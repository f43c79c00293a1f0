/*
 * Serializable holder for a page name, user id, data id and duration.
 */
package com.seltavex.zjyclapphoto.business

import java.io.Serializable

class ParamPageClick : Serializable {
    var duration: Long = 0L
    var page: String? = ""
    var uid: String? = ""//用户id
    var dataId: String? = ""
}
