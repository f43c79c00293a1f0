/*
 * One callback for a file upload result; unlike the publish views, it takes no position.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.UploadImgEntity

interface UploadFileView : BaseView {

    //上传文件
    fun uploadImg(entity: UploadImgEntity?)


}
