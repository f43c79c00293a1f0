package com.seltavex.zjyclapphoto.business

/*登陆返回实体*/
data class UserLoginBean(var token: String? = "", var authUserInfo: UserInfoEntity? = null)
