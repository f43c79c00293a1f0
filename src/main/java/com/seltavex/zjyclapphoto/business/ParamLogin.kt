/*
 * Carries login credentials; both fields are nullable and default to empty.
 */
package com.seltavex.zjyclapphoto.business

data class ParamLogin(
    var password: String? = "",
    var username: String? = ""
)
