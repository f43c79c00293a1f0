/*
 * Handles the picture edits of a circle for a CirclePhotoUploadView: uploading an image and
 * setting the circle's avatar or background image. uploadImg posts a multipart form and returns an
 * UploadImgEntity to the view. Each modify method sends one ParamCircleModify edit and reports
 * success through modifySuccess. Nothing here links the upload result to an edit, so the caller
 * must pass the image value into modifyGroupAvatar or modifyGroupImg itself. All requests run on
 * the io scheduler, deliver on the main thread and do nothing on failure.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleModify
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CirclePhotoUploadView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CirclePhotoImgPresenter : BasePresenter<CirclePhotoUploadView>(){

    /**
     * 修改圈 修改头像
     * */
    fun modifyGroupAvatar(groupId: String?, groupAvatar: String?, uid: String?){
        // The argument order here is groupId, groupAvatar, uid, which differs from
        // CircleManagerPresenter.modifyGroupAvatar. Swapping the last two strings at a call site
        // would compile but send the wrong values.
        val params = ParamCircleModify()
        params.groupAvatar = groupAvatar
        params.groupId = groupId
        params.uid = uid
        HttpUtil.getInstance().apiService.modifyGroupAvatar(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }


    /**
     * 修改圈 修改背景墙
     * */
    fun modifyGroupImg(groupId: String?, groupImg: String?, uid: String?){
        // groupImg is the single edit field, sent to the modifyGroupImg endpoint. The arguments
        // use the same order as modifyGroupAvatar above.
        val params = ParamCircleModify()
        params.groupImg = groupImg
        params.groupId = groupId
        params.uid = uid
        HttpUtil.getInstance().apiService.modifyGroupImg(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view != null) {
                        view!!.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }



    /**
     * 上传图片
     */
    fun uploadImg(filePath: String) {
        // filePath is non-null here, but the file must still exist and be readable when the body
        // is written on the io thread.
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, requestBody)

        // bizType文件类型
        builder.addFormDataPart("bizType", "1")
        // uid comes from UserRoleCheckUtil.getUserId() and not from a parameter.
        builder.addFormDataPart("uid", UserRoleCheckUtil.getUserId())

        HttpUtil.getInstance().apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity?>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    // A null result is dropped, so view.uploadImg never receives null.
                    if (isViewAttached() && t != null) {
                        view?.uploadImg(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

}
