package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface PublishView : BaseView {
    fun getGradeList(list: List<StageBean>)
    fun getMoneyList(list: List<Double>)
    fun getUserInfo(userInfo: UserInfoEntity?)
    fun uploadImg(entity: UploadImgEntity?)
    fun uploadFile(entity: UploadImgEntity?)
    /**
     * Callers that omit mPos pass 0. Overrides inherit that default and cannot redeclare it, and
     * callers may still pass null explicitly.
     */
    fun uploadSayImg(entity: UploadImgEntity?, mPos: Int?)
    fun publishSuccess()
    fun publishFail()
}
