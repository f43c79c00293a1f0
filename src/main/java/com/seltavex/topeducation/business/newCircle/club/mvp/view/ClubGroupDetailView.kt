/*
 * Same two callbacks as the club dynamics screen plus groupInfo, so one group screen receives the
 * group's details with its club query result and dynamics list.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.ClubBean
import com.seltavex.topeducation.business.ClubDynamicEntity
import com.seltavex.topeducation.business.ClubGroup

interface ClubGroupDetailView:BaseView {
    fun queryNewClubs(clubBean: ClubBean?)
    fun havMatList(dataList: List<ClubDynamicEntity>?)
    fun groupInfo(entity: ClubGroup?)
}
