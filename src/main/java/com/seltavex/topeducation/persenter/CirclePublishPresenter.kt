/*
 * Handles publishing a text-and-image dynamic to a group. uploadImg sends one picture at a time as
 * multipart form data and reports each UploadImgEntity together with the caller's position.
 * insert_group_dynamic posts the content, user, group and image list that the caller supplies.
 * Both requests run on the io scheduler and report back on the Android main thread. Failures of
 * the post reach the view as publishFail, and server messages are shown as a toast.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.publish.bean.ParamPublishCircle
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CirclePublishView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CirclePublishPresenter : BasePresenter<CirclePublishView>() {
    /**
     * Builds the same three-part form as CirclePresenter.uploadImg, with bizType "1" and the uid
     * from UserRoleCheckUtil. It returns pos unchanged beside each non-null result, defaulting to
     * 0.
     */
    fun uploadImg(filePath: String?, pos: Int? = 0) {
        val file = File(filePath)
        //第一步构建MultipartBody
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, body)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", UserRoleCheckUtil.getUserId())
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (isViewAttached&&t!=null) {
                        view?.uploadImg(t, pos)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    fun insert_group_dynamic(
        group_id: String?,
        user_id: String?,
        dynamic_content: String?,
        dynamic_img: List<String>?,
        location: String?
    ) {
        val circle = ParamPublishCircle()
        circle.content = dynamic_content
        circle.uid = user_id
        circle.groupId = group_id
        // A null image list leaves images at ParamPublishCircle's default instead of overwriting
        // it with null.
        if (dynamic_img != null) {
            circle.images = dynamic_img
        }
        HttpUtil.getInstance().apiService.insert_group_dynamic(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    // The response string is not read; success only calls insertSuccess.
                    if (isViewAttached&&view!=null) {
                        view?.insertSuccess()
                    }
                }

                // Runs the base handling first, then reports a failure only when a message is
                // present. A non-null msg is shown as a toast and ends in publishFail, while a
                // null msg produces neither.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                        if (isViewAttached&&view!=null) {
                            view?.publishFail()
                        }
                    }
                }

                // Errors that reach this handler call publishFail without showing a toast.
                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached&&view!=null) {
                        view?.publishFail()
                    }
                }
            })
    }
}
