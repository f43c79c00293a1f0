/*
 * Extends BaseView with the same two method signatures as UserHomePageView; only the name of the
 * String parameter differs.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface ScanCodeFriendView : BaseView {
    fun getUserInfo(entity: UserInfoEntity?)
    fun friendHasShip(isShip: String?)
}
