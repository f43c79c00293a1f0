/*
 * Extends BaseView with three methods: one takes a nullable UserInfoEntity, one a nullable String
 * result, and one takes no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface FriendManagerView : BaseView {
    fun getUserInfo(userInfo: UserInfoEntity?)
    fun friendHasShip(result: String?)
    fun modifySuccess()
}
