/*
 * Callbacks for publishing a help request: grade and subject stages, an image upload result whose
 * position defaults to 0, and the publish outcome.
 */
package com.seltavex.zjyclapphoto.view

import com.seltavex.zjyclapphoto.base.BaseView
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.entity.StageBean

interface PublishHelpView : BaseView {

    //年级|科目
    fun gradeSubjects(subjects: List<StageBean>?)

    //上传图片
    fun uploadImg(entity: UploadImgEntity?,pos: Int = 0)

    //发布成功
    fun publishSuccess()

    //发布失败
    fun publishFail()
}
