/*
 * Handles account binding for a UserBindView: uploadImg sends a picture as a multipart form and
 * hands the upload result to the view. settingBasInfo saves the user's id, avatar URL, nickname
 * and password. Both requests run on an IO thread and report to the view on the main thread.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.utils.Md5Utils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.login.bean.ParamBaseInfo
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.UserBindView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserBindPresenter : BasePresenter<UserBindView>() {
    fun uploadImg(filePath: String, uid: String?) {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        //给Builder添加上传的文件
        val body = RequestBody.create(MediaType.parse("image/*"), file)
        // The form has three fields: the file under "file" with its own file name, bizType fixed
        // at "1", and uid.
        builder.addFormDataPart("file", file.name, body)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)
        // Unlike settingBasInfo, this chain goes through bindLifecycle() from the base presenter
        // before subscribing.
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver3<UploadImgEntity?>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    // Only a null result is filtered out; isViewAttached is not checked, and
                    // view?. skips the call when there is no view.
                    if (null != t) {
                        view?.uploadImg(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    fun settingBasInfo(userId: String?, avatarUrl: String?, nickName: String?, password: String?) {
        val info = ParamBaseInfo()
        info.uid = userId
        info.avatarUrl = avatarUrl
        info.nickName = nickName
        // The password is sent not as typed but as the digest returned by Md5Utils.getMD5.
        info.password = Md5Utils.getMD5(password)
        HttpUtil.getInstance().apiService.settingBasInfo(info)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && null != view) {
                        view!!.setSuccess()
                    }
                }

                override fun onDataFail(code: Int, msg: String?) {
                    // The base handling runs first, then a non-null server message is shown as a
                    // short toast; setSuccess is not called on this path.
                    super.onDataFail(code, msg)
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
}
