/*
 * Signals a successful modification and delivers user info.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface ChatGroupModifyView : BaseView {
    fun modifySuccess()
    /**
     * The parameter is non-null here, unlike getUserInfo in ChatView.
     */
    fun getUserInfo(t: UserInfoEntity)
}
