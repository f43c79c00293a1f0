/*
 * Extends BaseView with one method taking a nullable code and a nullable UserLoginBean.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.UserLoginBean

interface GameView : BaseView {
    fun sysAuth(appCode: String?, userLogin: UserLoginBean?)
}
