/*
 * Callbacks for the user screen: profile info, an avatar or image upload result, a successful
 * edit, and the app version.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.entity.VersionEntity

interface UserView : BaseView {

    fun getUserInfo(infoEntity: UserInfoEntity?)

    //上传图片
    fun uploadImg(entity: UploadImgEntity?)

    fun modifySuccess();

    fun getVersion(entity: VersionEntity?)

}
