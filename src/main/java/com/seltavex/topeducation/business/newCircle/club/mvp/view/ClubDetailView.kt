/*
 * Callbacks through which a presenter delivers a club recruitment activity's details, or confirms
 * an interest request, to the screen.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.ClubActivityEntity

interface ClubDetailView:BaseView {
    /**
     * 社团招新详情页
     */
    fun clubDetail(entity: ClubActivityEntity?)
    /**
     *
     * 感兴趣成功
     */
    fun beInterestSuccess()
}
