/*
 * Publishes havMat posts and uploads single images for HavMatPublishView. publishHavMat sends the
 * text, image URLs and uid, then reports success through insertSuccess or failure through
 * publishFail. uploadImg posts a multipart form and passes the server's UploadImgEntity back to
 * the view together with the caller's position. Both requests run on the IO scheduler and deliver
 * callbacks on the main thread.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamHavMatPublish
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HavMatPublishView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class HavMatPublishPresenter : BasePresenter<HavMatPublishView>() {
    /**
     * 发表
     */
    fun publishHavMat(content:String,images:List<String>?,fileIds:List<String>?,uid:String?){
        // images is stored as cdnUrls exactly as given, null included, next to the content and
        // uid.
        val publish =ParamHavMatPublish()
        publish.cdnUrls=images
        publish.content=content
        publish.uid=uid

        HttpUtil.getInstance().apiService
            .publishHavMat( publish)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(t:String?) {
                    if (isViewAttached){
                        if (view!=null) {
                            view.insertSuccess()
                        }
                    }
                }

                // Calls super first, then shows a toast and calls publishFail only when msg is
                // non-null, so a data failure with a null msg leaves the view untouched.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    msg?.let {
                        ToastUtils.showShort(it)
                        if (isViewAttached){
                            if (view!=null) {
                                view.publishFail()
                            }
                        }
                    }
                }
                // Unlike onDataFail, publishFail runs here even when errorMessage is null; only
                // the toast is skipped.
                override fun onErrorImpl(errorMessage: String?) {
                    errorMessage?.let { ToastUtils.showShort(it) }
                    if (isViewAttached){
                        if (view!=null) {
                            view.publishFail()
                        }
                    }
                }
            })


    }

    /**
     * 上传图片
     */
    fun uploadImg(filePath: String, pos: Int? = 0) {
        val f = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val fileBody = RequestBody.create(MediaType.parse("image/*"), f)
        builder.addFormDataPart("file", f.name, fileBody)//this is how I input the file
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", UserRoleCheckUtil.getUserId())
        HttpUtil.getInstance().apiService
            .uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<UploadImgEntity>() {
                // pos defaults to 0 and is handed back unchanged with the result, so the view can
                // match each response to the slot that started it; a null result is not passed on.
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (isViewAttached&&t != null) {
                        view?.uploadImg(t, pos)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
}
