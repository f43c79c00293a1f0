/*
 * Callback contract for user screens: a presenter reports profile updates, fetched user info,
 * image upload results, friendship status, function tabs and daily share material, and every
 * payload may be null.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface UserView : BaseView {
    fun updateUserDataSuccess()
    fun getUserInfo(userInfo: UserInfoEntity?)
    fun uploadImg(entity: UploadImgEntity?)
    fun friendHasShip(hasShip:String?)
    fun getTabsList(t: List<FuncTabEntity?>?)
    fun dailyShareMat(entity: DailyShareEntity?)

}
