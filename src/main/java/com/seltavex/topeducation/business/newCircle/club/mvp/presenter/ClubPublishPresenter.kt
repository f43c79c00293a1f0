/*
 * Publishes a club post in two kinds of request: uploadImg sends one local image as a multipart
 * form and hands the server's UploadImgEntity back with its position, and clubPublishDynamic sends
 * the text with image and file id lists. Both run the network call on an IO thread and report to
 * ClubPublishView on the main thread, only while the view is attached. Either request failing, by
 * an error or by a data failure, leads to publishFail, so the view has one failure path for the
 * whole publish.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.presenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParmaClubPublish
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubPublishView
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ClubPublishPresenter : BasePresenter<ClubPublishView>() {

    /**
     * 上传图片
     */
    fun uploadImg(filePath: String?, uid: String?, pos: Int? = 0) {
        val file = File(filePath)

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val body =
            RequestBody.create(MediaType.parse("image/*"), file)
        // The form carries three parts, file, bizType and uid, and the file part keeps the local
        // file name.
        builder.addFormDataPart("file", file.name, body)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)

        HttpUtil.getInstance()
            .apiService
            .uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseRxObserver3<UploadImgEntity>() {
                    override fun onNextImpl(t: UploadImgEntity?) {
                        if (isViewAttached() && t != null) {
                            view?.uploadImg(t, pos)
                        }
                    }

                    // A failed upload ends the publish as a failed publish does.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (isViewAttached()) {
                            view.publishFail()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                        if (isViewAttached()) {
                            view.publishFail()
                        }
                    }

                }
            )
    }

    /**
     * 发布社团动态
     */
    fun clubPublishDynamic(uid: String?, title: String?, content: String?, groupId: String?, fileIds: List<String>?, images: List<String>) {

        //构建参数
        val publish = ParmaClubPublish()
        publish.content = content
        publish.title = title
        publish.uid = uid
        publish.groupId = groupId
        publish.images = images
        publish.fileIds = fileIds


        HttpUtil.getInstance()
            .apiService
            .clubPublishDynamic(publish)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.publishSuccess()
                        }
                    }

                    // super.onDataFail runs first so whatever handling the base observer has is
                    // kept before the view is told.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (isViewAttached()) {
                            view.publishFail()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                        if (isViewAttached()) {
                            view.publishFail()
                        }
                    }

                }
            )
    }
}
