/*
 * Single callback through which a presenter hands a nullable list of club activities to the
 * screen.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.ClubActivityEntity

interface ClubListView :BaseView{
    fun queryClubs(data: List<ClubActivityEntity>?)
}
