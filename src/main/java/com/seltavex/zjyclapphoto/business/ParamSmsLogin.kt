/*
 * Data class pairing a mobile number with a code, both empty by default.
 */
package com.seltavex.zjyclapphoto.business

data class ParamSmsLogin(
    var mobile: String? = "",
    var oneCode: String? = ""
)
