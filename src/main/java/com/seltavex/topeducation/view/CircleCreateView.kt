package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface CircleCreateView : BaseView {
    fun circleCategories(list: List<CircleCategoryEntity>?)
    fun uploadImg(entity: UploadImgEntity?)
    /**
     * pos is nullable, and the one-argument overload is a separate method that every implementer
     * must also override.
     */
    fun uploadImg(entity: UploadImgEntity?, pos: Int?)
    fun createMyGroup(groupId: String)
    /**
     * payAsType has a default but comes before list, so a caller who omits it must pass list by
     * name. Overrides inherit the default and cannot redeclare it.
     */
    fun getMoneyList(payAsType: Int = 0, list: MutableList<Double>?)
    fun getUserInfo(userInfo: UserInfoEntity?)
}
