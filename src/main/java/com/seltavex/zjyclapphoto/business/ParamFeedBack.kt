/*
 * Carries the feedback text, the sender's user id and an email address.
 */
package com.seltavex.zjyclapphoto.business

data class ParamFeedBack(
    var fbContent: String? = "",
    var uid: String? = "",
    var userMail: String? = ""
)
