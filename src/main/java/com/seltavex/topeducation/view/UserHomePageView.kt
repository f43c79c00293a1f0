/*
 * Extends BaseView with a method taking a nullable UserInfoEntity and a method receiving a
 * nullable String result.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface UserHomePageView : BaseView {
    fun getUserInfo(userInfo: UserInfoEntity?)
    fun friendHasShip(hasShip: String?)
}
