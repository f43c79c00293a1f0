/*
 * Submits identity verification data, uploads a single image file, and fetches stored verification
 * details for an AuthView. Each call runs on the IO scheduler and is observed on the main thread.
 * Before subscribing, each stream is passed through a lifecycle binder:
 * RxLifecycleUtil.bindLifecycle(lifecycle) or bindLifecycle(). None of the three methods reports a
 * failure to the view.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.me.bean.AuthInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.person.bean.IdentifyEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.view.AuthView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AuthPresenter : BasePresenter<AuthView>() {

    /**
     * 提交审核信息
     */
    fun identityAudit(fullName:String?,workPlace:String?,workUnit:String,fileIds:List<String?>?,images:List<String?>?,uid:String?,mobile:String?,submitStatus:Int=0,stage:String?) {
        // Every field comes from the caller except identity, which is always set to 1.
        // submitStatus defaults to 0 when omitted.
        val entity = IdentifyEntity()
        entity.uid = uid
        entity.fileIds = fileIds
        entity.images = images
        entity.fullName = fullName
        entity.workPlace = workPlace
        entity.workUnit = workUnit
        entity.identity = 1
        entity.submitStatus = submitStatus
        entity.mobile = mobile
        entity.stage = stage

        HttpUtil.getInstance().getApiService()
            .identityAudit(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<String?>() {
                public override fun onNextImpl(s: String?) {
                    // authSuccess is called only while the view is attached and non-null; the
                    // returned string is ignored.
                    if(isViewAttached() && view !=null){
                        view.authSuccess()
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 上传图片
     */
    fun uploadImg(filePath: String,uid: String?) {
        // The file's existence is not checked here. OkHttp reads the file only when the request
        // body is written during the network call.
        val file = File(filePath)
        // 1,创建表单构建器
        val builder: MultipartBody.Builder = MultipartBody.Builder()
        // FORM makes the request multipart/form-data, and the file part and text parts below are
        // sent inside it.
        builder.setType(MultipartBody.FORM)

        // 2,构建RequestBody
        var body: RequestBody = RequestBody.create(
            MediaType.parse("image/*"),
            file
        )
        builder.addFormDataPart(
            "file", file.getName(),
            body
        )
        // bizType is sent as a fixed text part, and the caller's uid travels alongside the file.
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)

        HttpUtil.getInstance().getApiService()
            .uploadFile(builder.build()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver3<UploadImgEntity?>() {
                public override fun onNextImpl(t: UploadImgEntity?) {
                    // This callback does not check isViewAttached(). Instead it requires a
                    // non-null result and uses a safe call on view, so a null view simply skips
                    // the update.
                    if (null != t){
                        view?.uploadImg(t)
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 获取审核信息详情
     */
    fun getAuditInfo(userId: String?) {
        val info = ParamUserInfo()
        info.uid = userId

        HttpUtil.getInstance().getApiService()
            .getAuditInfo(info)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object : BaseRxObserver3<AuthInfoEntity?>() {
                public override fun onNextImpl(s: AuthInfoEntity?) {
                    // The details may be null and are passed to getAuthInfo unchanged.
                    if (isViewAttached()){
                        view.getAuthInfo(s)
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

}
