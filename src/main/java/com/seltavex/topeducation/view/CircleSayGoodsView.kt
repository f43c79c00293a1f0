/*
 * Delivers circle articles and, through getGoodsClicks, a nullable list of UserInfoEntity.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity

interface CircleSayGoodsView : BaseView {
    fun getArticleLists(list: List<CircleArticleEntity>?)
    fun getGoodsClicks(list: List<UserInfoEntity>?)
}
