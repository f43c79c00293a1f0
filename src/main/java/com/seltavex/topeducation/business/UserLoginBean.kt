/*
 * Login result pairing a token with the user info; both are nullable.
 */
package com.seltavex.topeducation.business

import com.seltavex.zjyclapphoto.business.UserInfoEntity

data class UserLoginBean(var token: String? ="", var authUserInfo: UserInfoEntity? = null)
