/*
 * Sends new friend-circle posts, image uploads and community circle comments to the server, and
 * reports results to a FriendPublishView. uploadImg with a position sends one image per call and
 * hands each upload result back with the position it was given. publishFriendDynamic sends the
 * post text together with lists of image and file ids. All requests run on the IO scheduler with
 * callbacks on the Android main thread, and callbacks check that the view is still attached before
 * touching it.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendCircleDynamic
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.FriendPublishView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FriendCirclePublishPresenter : BasePresenter<FriendPublishView>() {
    /**
     * A failed publish reaches the view through publishFail by two paths: onDataFail for a
     * rejected response and onErrorImpl for a failed request. The view gets one failure signal
     * either way.
     */
    fun publishFriendDynamic(
        content: String,
        images: List<String>?,
        fileIds: List<String>?,
        uid: String?,
        location: String?
    ) {
        val dynamic = ParamFriendCircleDynamic()
        dynamic.images = images
        dynamic.fileIds = fileIds
        dynamic.content = content
        dynamic.uid = uid
        dynamic.location = location
        HttpUtil.getInstance().apiService.publishFriendDynamic(dynamic)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view != null) view?.apply {
                        insertSuccess()
                    }
                }

                // This runs when the server answers but rejects the post. The toast happens only
                // when msg is non-null; publishFail is always called.
                override fun onDataFail(code: Int, msg: String?) {
                    // BaseRxObserver3's own handling of the failure runs before the toast and the
                    // publishFail callback are added.
                    super.onDataFail(code, msg)
                    msg?.apply {
                        ToastUtils.showShort(msg)
                    }
                    if (isViewAttached && view != null) view?.apply {
                        publishFail()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached && view != null) view?.apply {
                        publishFail()
                    }
                }
            })
    }

    fun uploadImg(filePath: String) {
        val file = File(filePath)
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        val body = MultipartBody.Part.createFormData("media", file.name, requestFile)
    }

    /**
     * Builds a multipart form with the image under the part name file, bizType 1, and the current
     * user id from UserRoleCheckUtil. filePath must be non-null, because java.io.File throws
     * NullPointerException for a null path.
     */
    fun uploadImg(filePath: String?, pos: Int? = 0) {//上传选择的图片
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, requestFile)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", UserRoleCheckUtil.getUserId())
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity?>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (isViewAttached && t != null) view?.apply {
                        // Inside apply the view is the innermost receiver, so this calls the
                        // view's uploadImg with the entity, not the presenter's overload. pos,
                        // which defaults to 0, is echoed back unchanged so the view can match the
                        // result to its request. A null entity is dropped by the check above.
                        uploadImg(t, pos)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    /**
     * Posts a comment on a community circle dynamic. It therefore uses ParamCircle with a groupId
     * and the getCircleComment endpoint rather than the friend-circle request types.
     */
    fun publishCircleComment(groupId: String?, dynamicId: String?, uid: String?, content: String?) {
        val circle = ParamCircle()
        circle.uid = uid
        circle.groupId = groupId
        circle.dynamicId = dynamicId
        circle.content = content
        HttpUtil.getInstance().apiService.getCircleComment(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) view?.apply {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

}
