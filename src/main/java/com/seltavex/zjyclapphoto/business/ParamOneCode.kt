/*
 * Carries a mobile number and an integer code type that defaults to zero.
 */
package com.seltavex.zjyclapphoto.business

data class ParamOneCode(
    var codeType: Int = 0,
    var mobile: String? = ""
)
