/*
 * Callbacks delivering a nullable ClubBean from a new-clubs query and a nullable list of club
 * dynamics to the screen.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.ClubBean
import com.seltavex.topeducation.business.ClubDynamicEntity

interface ClubDynamicView:BaseView {
    fun queryNewClubs(clubBean: ClubBean?)
    fun havMatList(dataList : List<ClubDynamicEntity>?)
}
