/*
 * Serializable login and password-change request in which every field starts null.
 */
package com.seltavex.topeducation.entity

import java.io.Serializable

class ParamLogin : Serializable {
    var mobile: String? = null
    var oneCode: String? = null
    var password: String? = null
    var oldPassword: String? = null
    var newPassword: String? = null
    var uid: String? = null
}
