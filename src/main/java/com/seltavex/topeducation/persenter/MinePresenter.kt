/*
 * Backs the profile screen: it edits nickname, signature and avatar, fetches user info, uploads an
 * avatar image, loads daily-share material and records a share, and fetches the app list, a system
 * auth result and an apk address. Each method builds a request bean, sends it through the HttpUtil
 * API service on an IO thread and reports to the MineView on the main thread. Most calls report
 * only when isViewAttached is true and the reply is non-null. The three profile edits all end in
 * the same updateUserDataSuccess callback, so the view cannot tell from it which field changed.
 * Only getUserInfo and getProductCategoryInfo report transport errors, through showError.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.APPEntity
import com.seltavex.topeducation.business.ApkUrlEntity
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.ParamDailyShare
import com.seltavex.topeducation.business.ParamSysAuth
import com.seltavex.topeducation.business.UserLoginBean
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.MineView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class MinePresenter : BasePresenter<MineView>() {

    //修改用户昵称
    fun modifyUserName(userId: String?, userName: String?) {
        val info = ParamUserInfo()
        info.uid = userId
        info.nickName = userName

        HttpUtil.getInstance().apiService.modify_user_name(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached && t != null) {
                            view.updateUserDataSuccess()
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        // A null message skips the toast. Within this presenter, only the nickname
                        // edit reacts to a server-side failure.
                        if (msg != null) {
                            ToastUtils.showShort(msg)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    //修改用户签名
    fun modifyUserSign(userId: String?, userName: String?) {
        val info = ParamUserInfo()
        info.uid = userId
        // The signature text arrives in the parameter named userName and is sent as userSign.
        info.userSign = userName

        HttpUtil.getInstance().apiService.modify_user_sign(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached && t != null) {
                            view.updateUserDataSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    //修改用户头像
    fun modifyUserImage(userId: String?, img: String?, fileId: String?) {
        val info = ParamUserInfo()
        info.uid = userId
        info.avatarUrl = img
        info.fileId = fileId

        HttpUtil.getInstance().apiService.modify_user_image(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached && t != null) {
                            view.updateUserDataSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(userId: String?) {
        val info = ParamUserInfo()
        info.uid = userId
        HttpUtil.getInstance().apiService.getUserInfo(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<UserInfoEntity>() {
                    override fun onNextImpl(t: UserInfoEntity?) {
                        if (isViewAttached && t != null) {
                            view.getUserInfo(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                        if (isViewAttached) {
                            // The view gets showError with no message, so it has no error text to
                            // display.
                            view.showError()
                        }
                    }
                })
    }

    //上传头像
    fun uploadImg(filePath: String, uid: String?) {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.name, body)
        // The form has three parts: the file under the name "file" with its own file name, a fixed
        // bizType field, and the uid.
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)
        HttpUtil.getInstance().apiService.uploadFile(builder.build()
        ).subscribeOn(Schedulers.io())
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

    /**
     * 分享日报
     */
    fun shareMaterial(userId: String?) {
        val share = ParamDailyShare()
        share.uid = userId
        HttpUtil.getInstance().apiService.shareMaterial(share)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<DailyShareEntity>() {
                    override fun onNextImpl(t: DailyShareEntity?) {
                        if (isViewAttached && t != null) {
                            view.dailyShareMat(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     *每日分享埋点
     */
    fun dailyShareAnalysis(userId: String?, mid: String?) {
        val share = ParamDailyShare()
        share.uid = userId
        // mid is added to the uid here, whereas shareMaterial sends the uid alone.
        share.mid = mid
        HttpUtil.getInstance().apiService.dailyShareAnalysis(share)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        // The reply is not used. Success or failure has no effect on the view.
                        if (isViewAttached) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }
    /**
     * 获取app列表
     */
    fun getProductCategoryInfo() {
        // The request bean is sent with no field set.
        val info = ParamUserInfo()
        HttpUtil.getInstance().apiService.getProductCategoryInfoApp(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<APPEntity>>() {
                    override fun onNextImpl(t: List<APPEntity>?) {
                        if (isViewAttached && t != null) {
                            view.getProductCategoryInfo(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                        if (isViewAttached) {
                            view.showError()
                        }
                    }
                })
    }
    fun sysAuth(appCode: String? = "", uid: String? = "", gameId: String? = "") {
        val auth = ParamSysAuth()
        auth.appCode = appCode
        auth.uid = uid
        auth.gameId = gameId
        HttpUtil.getInstance().apiService.sysAuth(auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<UserLoginBean>() {
                    override fun onNextImpl(t: UserLoginBean?) {
                        if (isViewAttached && t != null) {
                            // A null appCode is handed on as "", so the view always gets a
                            // non-null code together with the UserLoginBean. All three arguments
                            // also default to "" when omitted.
                            view.sysAuth(appCode ?: "", t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 获取ZNJFapk地址
     */
    fun getZNJFApkUrl() {
        // As in getProductCategoryInfo, an empty bean is sent. Unlike there, a failure leaves the
        // view untouched.
        val info = ParamUserInfo()
        HttpUtil.getInstance().apiService.getZNJFApkUrl(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<ApkUrlEntity>() {
                    override fun onNextImpl(t: ApkUrlEntity?) {
                        if (isViewAttached && t != null) {
                            view.getZNJFApkUrl(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

}
