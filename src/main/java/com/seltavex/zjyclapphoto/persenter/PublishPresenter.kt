/*
 * Backs an exam-publishing screen. It loads the stage, grade and subject lists, uploads images,
 * and publishes an exam record carrying the uploaded file ids, the exam time and the score.
 * Requests run on the RxJava IO scheduler, and results are handled on the Android main thread
 * through PublishView, with each view call guarded by isViewAttached. Unlike the question-posting
 * presenter, errors that reach onErrorImpl in publishExam and uploadImg also call publishFail.
 * Only gradeSubjects goes through as(bindLifecycle()).
 */
package com.seltavex.zjyclapphoto.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ParamPublishExam
import com.seltavex.zjyclapphoto.business.ParamUser
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.entity.StageBean
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.PublishView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 功能描述：发布考试
 */
class PublishPresenter : BasePresenter<PublishView>() {

    /**
     * 发布考试
     */
    fun publishExam(
        uid: String, content: String = "", examTime: String = "",
        fileIds: MutableList<String>, gradeId: String,
        subjectId: String, level: Int = 0, score: String, addressCity: String, addressProvince: String
    ) {
        // Arguments go straight into ParamPublishExam. content and examTime default to empty
        // strings, level defaults to 0, and score is passed through as a string without checks.
        val paramPublishExam = ParamPublishExam()
        paramPublishExam.uid = uid
        paramPublishExam.content = content
        paramPublishExam.examTime = examTime
        paramPublishExam.fileIds = fileIds
        paramPublishExam.gradeId = gradeId
        paramPublishExam.subjectId = subjectId
        paramPublishExam.level = level
        paramPublishExam.score = score
        paramPublishExam.addressCity = addressCity
        paramPublishExam.addressProvince = addressProvince

        HttpUtil.getInstance().apiService.publishExam(paramPublishExam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(data: String?) {
                    //发布成功
                    if (isViewAttached) {
                        //更新UI等操作
                        view.publishSuccess()
                    }
                }

                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    // The base handling runs first, then the server message is toasted and
                    // publishFail is sent to the view.
                    ToastUtils.showShort(msg)
                    //发布失败
                    if (isViewAttached) {
                        //更新UI等操作
                        view.publishFail()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    // Errors reaching onErrorImpl are reported through the same publishFail
                    // callback as server rejections, so the view cannot tell the two apart.
                    if (isViewAttached) {
                        view.publishFail()
                    }
                }
            })

    }

    /**
     * 上传图片
     */
    fun uploadImg(filePath: String?, uid: String, pos: Int = 0) {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val fileBody = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, fileBody)
        builder.addFormDataPart("uid", uid)
        builder.addFormDataPart("isWatermark", "1")
        HttpUtil.getInstance().apiService.uploadFile(builder.build()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<UploadImgEntity>() {
                override fun onNextImpl(t: UploadImgEntity) {
                    //上传成功
                    if (isViewAttached) {
                        //更新UI等操作
                        view.uploadImg(t, pos)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        // A failed upload is reported through publishFail, the same callback used
                        // for a failed publish, and it carries no pos.
                        view.publishFail()
                    }
                }
            })

    }


    /**
     * 获取阶段，年级，科目列表
     */
    fun gradeSubjects() {
        val param = ParamUser()
        HttpUtil.getInstance().apiService.gradeSubjects(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<MutableList<StageBean>>() {
                override fun onNextImpl(list: MutableList<StageBean>) {
                    if (isViewAttached) {
                        //更新UI等操作
                        view.gradeSubjects(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

}
