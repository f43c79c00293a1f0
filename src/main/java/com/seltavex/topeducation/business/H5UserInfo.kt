/*
 * Serializable set of six nullable strings, each starting empty: avatar, name, channel, model,
 * token and platform.
 */
package com.seltavex.topeducation.business

import java.io.Serializable

class H5UserInfo : Serializable {
    var avatarUrl: String? = ""
    var nickName: String? = ""
    var channel: String? = ""
    var model: String? = ""
    var token: String? = ""
    var platform: String? = ""
}
