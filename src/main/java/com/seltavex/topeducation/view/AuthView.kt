/*
 * The upload result and the auth info arrive as nullable entities; authSuccess carries no data.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.me.bean.AuthInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity

interface AuthView : BaseView {
    fun uploadImg(entity: UploadImgEntity?)
    fun getAuthInfo(entity: AuthInfoEntity?)
    fun authSuccess()
}
