/*
 * Serializable base-info parameters: user id, nickname, avatar URL and password.
 */
package com.seltavex.topeducation.business.login.bean

import java.io.Serializable

class ParamBaseInfo : Serializable {
    var uid: String? = ""
    var nickName: String? = ""
    var avatarUrl: String? = ""
    var password: String? = ""
}
