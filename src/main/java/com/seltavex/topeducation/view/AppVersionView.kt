/*
 * Declares one callback that hands a possibly null VersionEntity to the implementer.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.entity.VersionEntity

interface AppVersionView : BaseView {
    fun getAppVersion(entity: VersionEntity?)
}
