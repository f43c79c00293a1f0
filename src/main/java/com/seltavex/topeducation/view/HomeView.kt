/*
 * Extends BaseView with three methods, each taking a nullable argument: a red-dot entity, a token
 * string and a VersionEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.entity.VersionEntity

interface HomeView : BaseView {
    fun getMsgRedDotEntity(entity: MsgRedDotEntity?)
    fun getRcToken(token: String?)
    fun getAppVersion(entity: VersionEntity?)
}
