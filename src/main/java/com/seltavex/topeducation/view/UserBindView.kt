/*
 * Extends BaseView with a nullable upload method and a method that takes no arguments.
 */
package com.seltavex.topeducation.view

import com.seltavex.topeducation.base.BaseView
import com.seltavex.topeducation.business.person.UploadImgEntity

interface UserBindView:BaseView{
    fun uploadImg(entity: UploadImgEntity?)
    fun setSuccess()
}
