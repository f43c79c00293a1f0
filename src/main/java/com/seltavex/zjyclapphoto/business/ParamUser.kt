/*
 * Data class of four nullable user strings, each empty until set.
 */
package com.seltavex.zjyclapphoto.business

data class ParamUser(
    var nickName: String? = "",
    var userId: String? = "",
    var uid: String? = "",
    var avatarUrl: String? = ""
)
