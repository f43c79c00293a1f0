/*
 * Builds upload and publish requests for the community-circle publishing screen and relays each
 * result to the attached PublishView. Each method assembles either a multipart form with the parts
 * file, bizType and uid, or a parameter entity. It then calls the shared api service from
 * HttpUtil, runs the request on the io scheduler and delivers the result on the Android main
 * thread. Results arrive through BaseRxObserver3 callbacks: onNextImpl for success, onErrorImpl
 * for transport errors and onDataFail, which receives a code and a message. Every view call here
 * sits behind an isViewAttached() check.
 */
package com.seltavex.topeducation.persenter

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleAddResEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamPublishArticleEntity
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.business.publish.bean.ParamPublishCircle
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.PublishView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no fields of its own; view and isViewAttached() come from BasePresenter, so every request
 * reads the view only when its response arrives.
 */
class PublishPresenter() : BasePresenter<PublishView>() {
    /**
     * Uploads an image with bizType 1 and hands the returned UploadImgEntity to view.uploadImg.
     * filePath must be non-null, since java.io.File throws NullPointerException for a null path.
     */
    fun uploadImg(filePath: String?, uid: String?) {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, requestBody)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)
        val body = builder.build()
        // Of the requests in this class, only this one passes the stream through bindLifecycle()
        // via `as` before subscribing. The others subscribe directly.
        HttpUtil.getInstance().apiService.uploadFile(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle()).subscribe(object :
                BaseRxObserver3<UploadImgEntity>() {
                // A null entity is dropped, and the view gets no callback at all.
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (isViewAttached()) {
                        t?.let { view?.uploadImg(it) }
                    }
                }

                // Transport errors are reported to the view through publishFail().
                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view?.publishFail()
                    }
                }

                // super.onDataFail runs first. publishFail is called only when msg is non-null, so
                // a failure carrying a null message reaches neither the toast nor the view.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    msg?.let {
                        ToastUtils.showShort(it)
                        if (isViewAttached()) {
                            view.publishFail()
                        }
                    }
                }

            })
    }

    fun uploadFile(filePath: String?, uid: String?) {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val requestBody = RequestBody.create(MediaType.parse("*/*"), file)
        builder.addFormDataPart("file", file.name, requestBody)
        builder.addFormDataPart("bizType", "2")
        builder.addFormDataPart("uid", uid)
        val body = builder.build()
        HttpUtil.getInstance().apiService.uploadFile(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (isViewAttached()) {
                        t?.let { view?.uploadFile(it) }
                    }
                }

                // Transport errors end here without any view callback. Only onDataFail reports a
                // failure for this upload.
                override fun onErrorImpl(errorMessage: String?) {
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    msg?.let {
                        ToastUtils.showShort(it)
                        if (isViewAttached()) {
                            view.publishFail()
                        }
                    }
                }

            })
    }

    /**
     * Behaves like the two-argument uploadFile except that the caller chooses bizType. For
     * example, passing "2" produces the same request as that overload.
     */
    fun uploadFile(filePath: String?, uid: String?, bizType: String?) {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val requestBody = RequestBody.create(MediaType.parse("*/*"), file)
        builder.addFormDataPart("file", file.name, requestBody)
        builder.addFormDataPart("bizType", bizType)
        builder.addFormDataPart("uid", uid)
        val body = builder.build()
        HttpUtil.getInstance().apiService.uploadFile(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (isViewAttached()) {
                        t?.let { view?.uploadFile(it) }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    msg?.let {
                        ToastUtils.showShort(it)
                        if (isViewAttached()) {
                            view.publishFail()
                        }
                    }
                }

            })
    }

    /**
     * Uploads an image with bizType 1, like uploadImg. pos is never sent to the server; it is only
     * echoed back with the result to view.uploadSayImg, so the view can match the result to a
     * position. pos defaults to 0.
     */
    fun uploadSayImg(filePath: String?, uid: String?, pos: Int? = 0) {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, requestBody)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)
        val body = builder.build()
        HttpUtil.getInstance().apiService.uploadFile(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (isViewAttached()) {
                        // pos is passed as Int? exactly as received, so an explicit null from the
                        // caller reaches the view as null.
                        t?.let { view?.uploadSayImg(it, pos) }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    msg?.let {
                        ToastUtils.showShort(it)
                        if (isViewAttached()) {
                            view.publishFail()
                        }
                    }
                }

            })
    }

    /**
     * 发表文章
     */
    fun publishArticle(
        groupId: String?,
        title: String?,
        content: String?,
        uid: String?,
        articleImg: String?,
        hasPay: Boolean = false,
        payAmount: Double = 0.0
    ) {
        // All text fields are copied as given, nulls included. The entity is sent as the body of
        // publishArticle.
        val instance = ParamPublishArticleEntity()
        instance.uid = uid
        instance.groupId = groupId
        instance.title = title
        instance.content = content
        instance.articleImg = articleImg
        instance.hasPay = hasPay
        // payAmount is copied only when hasPay is true; otherwise the entity keeps its own
        // default. For example, hasPay=false with payAmount=5.0 does not send 5.0.
        if (hasPay) {
            instance.payAmount = payAmount
        }
        HttpUtil.getInstance().apiService.publishArticle(instance).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // The returned string is ignored. Any success response counts as published.
                override fun onNextImpl(t: String) {
                    if (isViewAttached()) {
                        view?.publishSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view?.publishFail()
                    }
                }

                // Unlike the upload handlers, this handler calls publishFail whether or not msg is
                // null. Only the toast depends on msg being present.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    msg?.let {
                        ToastUtils.showShort(it)
                    }
                    if (isViewAttached()) {
                        view.publishFail()
                    }
                }

            })
    }


    /**
     * Requests the list of selectable pay amounts, using an empty ParamUserInfo with no uid set as
     * the body.
     */
    fun payAmounts() {
        val param = ParamUserInfo()
        HttpUtil.getInstance().apiService.payAmounts(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<Double>>() {
                override fun onNextImpl(t: List<Double>?) {
                    if (isViewAttached()) {
                        // The list may be null and is passed to the view unchanged. Transport
                        // errors produce no callback.
                        view?.getMoneyList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }

    /**
     * Posts a dynamic to a group. The view gets publishSuccess() or, on a transport error or when
     * the failure carries a message, publishFail().
     */
    fun publishSay(
        groupId: String?,
        userId: String?,
        content: String?,
        images: List<String>?,
        fileIds: MutableList<String>
    ) {
        // Fills a ParamPublishCircle and sends it to insert_group_dynamic. The returned string is
        // ignored on success.
        val instance = ParamPublishCircle()
        instance.content = content
        instance.uid = userId
        instance.groupId = groupId
        // A null images list leaves the entity's images field untouched. fileIds is non-null by
        // type and is always assigned.
        if (images != null) {
            instance.images = images
        }
        instance.fileIds = fileIds
        HttpUtil.getInstance().apiService.insert_group_dynamic(instance)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                        view?.publishSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view?.publishFail()
                    }
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    msg?.let {
                        ToastUtils.showShort(it)
                        if (isViewAttached()) {
                            view?.publishFail()
                        }
                    }
                }

            })
    }

    /**
     * Sends a resource entry to addResDirs. Success and failure reach the view through
     * publishSuccess and publishFail, in the same way as publishSay.
     */
    fun addResAddress(
        groupId: String?,
        userId: String?,
        resName: String?,
        fileId: String?,
        hasPay: Boolean = false,
        packId: String? = "",
        payAmount: Double = 0.00,
        resType: Int,
        fileImg: String? = "",
        gradeId: String?,
        subjectId: String?
    ) {
        val instance = ParamCircleAddResEntity()
        instance.groupId = groupId
        instance.uid = userId
        instance.resName = resName
        instance.fileId = fileId
        instance.gradeId = gradeId
        instance.subjectId = subjectId
        // TextUtils.isEmpty returns true for both null and "". So the default packId of "" leaves
        // packId unset, as does a null, and the same rule applies to fileImg below.
        if (!TextUtils.isEmpty(packId)) {
            instance.packId = packId
        }
        // resType has no default and must always be supplied, while hasPay is sent whether it is
        // true or false.
        instance.resType = resType
        instance.hasPay = hasPay
        if (!TextUtils.isEmpty(fileImg)) {
            instance.fileImg = fileImg
        }

        // As in publishArticle, payAmount goes out only when hasPay is true. The 0.00 default
        // matters only if a caller sets hasPay without giving an amount.
        if (hasPay) {
            instance.payAmount = payAmount
        }
        HttpUtil.getInstance().apiService.addResDirs(instance)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached()) {
                        view?.publishSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view?.publishFail()
                    }
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    msg?.let {
                        ToastUtils.showShort(it)
                        if (isViewAttached()) {
                            view?.publishFail()
                        }
                    }
                }

            })
    }

    /**
     * Fetches the user record for userId and hands it to view.getUserInfo.
     */
    fun getUserInfo(userId: String?) {
        val instance = ParamUserInfo()
        instance.uid = userId
        HttpUtil.getInstance().apiService.getUserInfo(instance).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UserInfoEntity>() {
                override fun onNextImpl(t: UserInfoEntity?) {
                    // The view is called only when a non-null entity arrives. That lets
                    // view.getUserInfo receive t without a null check.
                    if (isViewAttached() && t != null) {
                        view.getUserInfo(t)
                    }
                }

                // Transport errors are ignored. A failed lookup leaves the view's current user
                // data as it is.
                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }

    /**
     * Loads the list of StageBean entries, using an empty ParamCircle as the request body.
     */
    fun getGradeSubjects() {
        val params = ParamCircle()
        HttpUtil.getInstance().apiService.getGradeSubjects(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<StageBean>>() {
                override fun onNextImpl(t: List<StageBean>?) {
                    if (isViewAttached()) {
                        // A null list is forwarded to view.getGradeList as it is. The view must
                        // handle a missing list itself, since errors here trigger no callback.
                        view?.getGradeList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }
}
