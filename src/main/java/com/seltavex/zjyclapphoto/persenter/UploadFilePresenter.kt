/*
 * Uploads one image file for a user as a multipart form and hands the server's UploadImgEntity to
 * an UploadFileView while that view is attached.
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.UploadFileView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadFilePresenter : BasePresenter<UploadFileView>() {

    fun uploadImg(filePath: String?, uid: String?) {
        // filePath must not be null, because java.io.File throws NullPointerException for a null
        // path.
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // OkHttp reads the file's bytes when the request is written on the IO thread, not at this
        // point, so the file must still exist when the request is sent.
        val body = RequestBody.create(MediaType.parse("image/*"), file)
        // The form has two parts: the image under the name "file" with its own file name, and the
        // uid as a plain text field.
        builder.addFormDataPart("file", file.name, body)
        builder.addFormDataPart("uid", uid)
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle())
                .subscribe(object : BaseRxObserver<UploadImgEntity>() {
                    override fun onNextImpl(t: UploadImgEntity?) {
                        if (isViewAttached) {
                            view.uploadImg(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }
}
