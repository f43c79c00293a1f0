/*
 * Serializable parameters for a code: mobile, codeType, oneCode, mobileId, username and password.
 */
package com.seltavex.topeducation.business.login.bean

import java.io.Serializable

class ParamCode : Serializable {
    var mobile: String? = ""
    var codeType: Int = 0
    var oneCode: String? = ""
    var mobileId: String? = ""
    var username: String? = ""
    var password: String? = ""
}
