/*
 * Serializable login result holding a token and a nullable user info.
 */
package com.seltavex.topeducation.business.login.bean

import java.io.Serializable

class LoginEntity : Serializable {
    var token: String? = ""
    var authUserInfo: UserInfoEntity? = null
}
