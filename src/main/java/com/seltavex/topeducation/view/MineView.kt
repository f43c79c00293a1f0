/*
 * Extends BaseView with seven methods in which every parameter is non-null, so implementers
 * receive no nulls through them. Several names repeat methods in FindView and HomeFragView that
 * take nullable arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.APPEntity
import com.seltavex.topeducation.business.ApkUrlEntity
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface MineView : BaseView {
    fun uploadImg(entity: UploadImgEntity)
    fun getUserInfo(userInfo: UserInfoEntity)
    fun sysAuth(appCode: String, userLogin: UserLoginBean)
    /**
     * This method has the same name as FindView's but takes a List<APPEntity> instead of a
     * ProductCategoryInfo, so a class implementing both interfaces ends up with two overloads.
     */
    fun getProductCategoryInfo(list: List<APPEntity>)
    fun getZNJFApkUrl(url: ApkUrlEntity)
    fun updateUserDataSuccess()
    fun dailyShareMat(entity: DailyShareEntity)
}
