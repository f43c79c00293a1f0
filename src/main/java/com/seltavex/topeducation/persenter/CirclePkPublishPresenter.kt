/*
 * Sends the two requests behind publishing a PK post: a multipart image upload and the post
 * itself. Both run on the RxJava io scheduler and deliver their results on the Android main
 * thread. uploadImg hands an UploadImgEntity to the view. publishPk packs caller-supplied fields,
 * including the option list and the fileImg and fileId values, into one ParamPkPublishEntity. The
 * presenter keeps no state between calls, so the caller must pass any upload results into
 * publishPk itself.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkOptions
import com.seltavex.topeducation.business.communitycircle.bean.ParamPkPublishEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.CirclePkPublishView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CirclePkPublishPresenter : BasePresenter<CirclePkPublishView>() {
    /**
     * Builds a form with three parts: the file under "file" with its own name, bizType fixed to
     * "1", and the given uid. OkHttp reads the file's bytes only when it writes the body on the io
     * thread.
     */
    fun uploadImg(filePath: String, uid: String?) {
        val file = File(filePath)
        //第一步构建MultipartBody
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, body)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)
        // Unlike publishPk, this stream passes through bindLifecycle() from the base presenter.
        // The result reaches the view only when it is non-null, through a safe call rather than an
        // isViewAttached check.
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver3<UploadImgEntity>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (t != null) {
                        view?.uploadImg(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    fun publishPk(
        groupId: String?,
        title: String?,
        uid: String?,
        expireTime: String?,
        options: List<ParamPkOptions>,
        fileImg: String?,
        fileId: String?
    ) {
        // Every argument is set on the entity as given, nulls included, and the entity is posted
        // as the request body.
        val entity = ParamPkPublishEntity()
        entity.uid = uid
        entity.groupId = groupId
        entity.title = title
        entity.expireTime = expireTime
        entity.options = options
        entity.fileImg = fileImg
        entity.fileId = fileId
        HttpUtil.getInstance().apiService.publishPK(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    // The String response is not read; any call to onNextImpl counts as success.
                    if (isViewAttached) {
                        view?.publishSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }
}
