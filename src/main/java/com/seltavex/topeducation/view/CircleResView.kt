package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleVideoBean
import com.seltavex.topeducation.business.communitycircle.bean.ResInfosBean

interface CircleResView : BaseView {
    fun getArticleLists(list: List<CircleArticleEntity>)
    fun getPackResList(list: List<ResInfosBean>?)
    fun delCircleResSuccess()
    fun newPackageSuccess()
    /**
     * This matches CircleArticleView.getResList except for the parameter name, which does not
     * affect overriding.
     */
    fun getResList(t: CircleVideoBean?)
}
