/*
 * Sends the home screen's network requests and passes their results back to a HomeView held by
 * BasePresenter. Each method fills a request parameter object, calls the shared apiService from
 * HttpUtil, runs the call on the RxJava io scheduler and observes it on the Android main thread,
 * so view callbacks run on the UI thread. Results reach the view only while isViewAttached is
 * true, so a response that arrives after the view detaches is dropped. Most error callbacks have
 * empty bodies, and a failed request leaves the view unchanged. uploadFile chains into
 * msgAnalysis: the CDN URL returned by the upload becomes the content of the reported message.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.LogUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamMsgAnalysis
import com.seltavex.topeducation.business.chat.bean.ChatRobotEntity
import com.seltavex.topeducation.business.home.entity.MsgRedDotEntity
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.entity.ParamVersion
import com.seltavex.topeducation.entity.VersionEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.HomeView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HomePresenter : BasePresenter<HomeView>() {

    /**
     * Builds a ParamUserInfo with uid and with location set to the city argument, then posts it.
     * The returned string is not passed to the view.
     */
    fun modifyUserLocation(userId: String, province: String, city: String) {
        val paramUserInfo = ParamUserInfo()
        paramUserInfo.uid = userId
        paramUserInfo.location = city
        HttpUtil.getInstance().apiService.modifyUserLocation(paramUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    override fun onNextImpl(result: String?) {
                        if (isViewAttached) {
                            view
                        }
                    }
                })
    }

    /**
     * Fills a ChatRobotEntity with userType fixed at 1 and with the caller's sender, target, title
     * and content. The response is not used.
     */
    fun msgReceive(groupId: Int?, senderId: String, targetId: String, senderName: String?, title: String?, content: String?, contentType: Int?) {
        val param = ChatRobotEntity()
        // circleId and contentType are assigned only when their nullable arguments are non-null;
        // otherwise the entity keeps its own defaults. For example, a null groupId sends whatever
        // circleId ChatRobotEntity starts with.
        groupId?.let {
            param.circleId=groupId
        }
        contentType?.let {
            param.contentType=contentType
        }
        param.userType=1
        param.content=content
        param.title=title
        param.senderId=senderId
        param.targetId=targetId
        param.senderName=senderName
        HttpUtil.getInstance().apiService.msgReceive(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<ResultEntity<String?>>() {
                    override fun onNextImpl(result: ResultEntity<String?>) {

                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }

                })
    }

    /**
     * Queries the version for the fixed appCode "E-CIRCLE", device "phone" and platform "android".
     */
    fun getAppVersion() {
        val paramVersion = ParamVersion()
        paramVersion.appCode = "E-CIRCLE"
        paramVersion.device = "phone"
        paramVersion.platform = "android"
        HttpUtil.getInstance().apiService.getAppVersion(paramVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<VersionEntity?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    override fun onNextImpl(versionEntity: VersionEntity?) {
                        // A null VersionEntity is not forwarded, so view.getAppVersion is only
                        // ever called with a non-null value.
                        if (versionEntity != null && isViewAttached) {
                            view?.getAppVersion(versionEntity)
                        }
                    }
                })
    }

    /**
     * Fetches red-dot data for uid. Unlike getAppVersion, a null MsgRedDotEntity is still passed
     * on, so getMsgRedDotEntity must accept null.
     */
    fun msgPoints(uid: String) {
        val paramUserInfo = ParamUserInfo()
        paramUserInfo.uid = uid
        HttpUtil.getInstance().apiService.msgPoints(paramUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<MsgRedDotEntity?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    override fun onNextImpl(t: MsgRedDotEntity?) {
                        if (isViewAttached && view != null) {
                            view?.getMsgRedDotEntity(t)
                        }
                    }
                })
    }

    /**
     * Requests a token for uid and forwards it to view.getRcToken as is, which includes null.
     */
    fun getRcToken(uid: String) {
        val paramUserInfo = ParamUserInfo()
        paramUserInfo.uid = uid
        HttpUtil.getInstance().apiService.getRcToken(paramUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    override fun onNextImpl(token: String?) {
                        if (isViewAttached && view != null) {
                            view?.getRcToken(token)
                        }
                    }
                })
    }

    /**
     * Reports a message to the server. uid fills both uid and senderUserid, and msgType and
     * conversationType are passed through unchanged as strings. It is called directly and also by
     * uploadFile once an upload succeeds.
     */
    fun msgAnalysis(uid: String, targetId: String, content: String, msgType: String, conversationType: String) {

        val paramMsgAnalysis = ParamMsgAnalysis()
        paramMsgAnalysis.uid = uid
        paramMsgAnalysis.senderUserid = uid
        paramMsgAnalysis.targetId = targetId
        paramMsgAnalysis.content = content
        paramMsgAnalysis.msgType = msgType
        paramMsgAnalysis.conversationType = conversationType
        HttpUtil.getInstance().apiService.msgAnalysis(paramMsgAnalysis)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String?>() {
                    override fun onErrorImpl(errorMessage: String?) {

                    }

                    override fun onNextImpl(resultEntity: String?) {
                        if (isViewAttached) {
                            view
                        }
                    }
                })
    }

    /**
     * Builds a multipart form with three parts: the file under "file", then bizType (empty by
     * default) and uid. targetId, msgType and conversationType are not uploaded; they are held for
     * the follow-up msgAnalysis call. For example, "/sdcard/a.jpg" is sent with the part filename
     * "a.jpg".
     */
    fun uploadFile(filePath: String, uid: String, targetId: String, msgType: String, conversationType: String, bizType: String = "") {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // OkHttp's File-based RequestBody reads the file only when the body is written, and that
        // happens on the io scheduler rather than on the calling thread.
        val requestBody = RequestBody.create(MediaType.parse("*/*"), file)
        builder.addFormDataPart("file", file.name, requestBody)
        builder.addFormDataPart("bizType", bizType)
        builder.addFormDataPart("uid", uid)
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<UploadImgEntity?>() {
                    override fun onErrorImpl(errorMessage: String?) {
                        LogUtils.e("==============" + errorMessage)
                    }

                    // msgAnalysis runs only for a non-null result while the view is attached. If
                    // the view detaches between the upload and its response, the message is never
                    // reported.
                    override fun onNextImpl(resultEntity: UploadImgEntity?) {
                        if (isViewAttached && resultEntity != null) {

                            // The server's cdnUrl, not the local filePath, becomes the message
                            // content.
                            msgAnalysis(uid, targetId, resultEntity.cdnUrl, msgType, conversationType)
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                    }
                })
    }
}
