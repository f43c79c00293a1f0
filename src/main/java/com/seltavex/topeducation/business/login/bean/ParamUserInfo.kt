/*
 * Serializable holder of a user's profile and login fields; each string starts empty, not null,
 * and payAsType starts at 0.
 */
package com.seltavex.topeducation.business.login.bean

import java.io.Serializable

class ParamUserInfo : Serializable {
    var uid: String? = ""
    var nickName: String? = ""
    var avatarUrl: String? = ""
    var fileId: String? = ""
    var userSign: String? = ""
    var location: String? = ""
    var mobile: String? = ""
    var oneCode: String? = ""
    var payAsType: Int = 0
}
