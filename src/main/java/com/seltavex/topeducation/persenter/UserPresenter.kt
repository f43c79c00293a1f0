/*
 * Drives the user-centre screen: profile edits, profile lookup, avatar upload, friend checks,
 * daily share material and function tabs, each reported back to UserView. Every method builds a
 * parameter object and sends it through the API service from HttpUtil on the io scheduler. It
 * observes on the Android main thread before calling the view. The three modify methods all end in
 * the same updateUserDataSuccess callback, so that callback alone does not say which field
 * changed. The presenter keeps no fields of its own, so several requests may be in flight at once,
 * and their replies arrive in whatever order the server answers.
 */
package com.seltavex.topeducation.persenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.ParamDailyShare
import com.seltavex.topeducation.business.ParamFuncId
import com.seltavex.topeducation.business.friends.ParamFriend
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.UserView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @description 用户中心
 */
class UserPresenter : BasePresenter<UserView>() {

    /**
     * 修改用户名
     */
    @SuppressLint("CheckResult")
    fun modifyUserName(userId: String?, userName: String?) {
        // One ParamUserInfo type carries every profile edit. The modify calls differ only in which
        // fields they set, here uid and nickName.
        val param = ParamUserInfo()
        param.uid = userId
        param.nickName = userName
        HttpUtil.getInstance().apiService.modify_user_name(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(entity: String?) {
                    // Success is reported only when the reply data is not null. A null payload
                    // leaves the view unchanged.
                    if (isViewAttached()){
                        if (null != entity) {
                            view.updateUserDataSuccess()
                        }
                    }
                }

                // Rejections from the server come through onDataFail. The base handling runs
                // first, then a non-null message is shown as a toast. Unlike the view callbacks,
                // this toast is shown without checking isViewAttached.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (null != msg) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * 修改个性签名
     */
    @SuppressLint("CheckResult")
    fun modifyUserSign(userId: String?, userName: String?) {
        val param = ParamUserInfo()
        param.uid = userId
        // The signature text arrives in the parameter named userName and is sent as userSign.
        param.userSign = userName
        HttpUtil.getInstance().apiService.modify_user_sign(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached()) {
                        if (null != entity) {
                            view.updateUserDataSuccess()
                        }
                    }
                }

                // There is no onDataFail override here, so a rejected signature gets only the base
                // handling and no toast, unlike modifyUserName.
                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * 修改头像
     */
    @SuppressLint("CheckResult")
    fun modifyUserImage(userId: String?, img: String?, fileId: String?) {
        val param = ParamUserInfo()
        param.uid = userId
        // The image address and its file id go out in one request, and either may be null.
        param.avatarUrl = img
        param.fileId = fileId

        HttpUtil.getInstance().apiService.modify_user_image(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached()) {
                        if (null != entity) {
                            view.updateUserDataSuccess()
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * 查询用户信息
     */
    @SuppressLint("CheckResult")
    fun getUserInfo(userId: String?) {
        val param = ParamUserInfo()
        param.uid = userId
        HttpUtil.getInstance().apiService.getUserInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UserInfoEntity?>() {
                override fun onNextImpl(entity: UserInfoEntity?) {
                    if (isViewAttached()) {
                        if (null != entity) {
                            view.getUserInfo(entity)
                        }
                    }
                }

                // Here a failure calls showError on the view, while the profile edits above ignore
                // failures.
                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }
                }

            })
    }

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    fun uploadImg(
        filePath: String,
        uid: String?
    ) {
        // RequestBody.create with a File reads the file when the request body is written on the io
        // thread, so the file must still exist at that point.
        val file = File(filePath)

        //构建表单请求体
        val builder = MultipartBody.Builder()
        //设置表单类型
        builder.setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), file)
        //添加表单数据
        builder.addFormDataPart("file", file.name, body)
        // Besides the file, the form carries two text fields: bizType fixed at 1 and the user's
        // uid. For example, /sdcard/a.jpg becomes a part named file with filename a.jpg.
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)
        HttpUtil.getInstance().apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver3<UploadImgEntity?>() {
                override fun onNextImpl(data: UploadImgEntity?) {
                    // A null upload reply is dropped and errors are ignored, so the view gets
                    // uploadImg only for a non-null entity.
                    data?.let {
                        view?.uploadImg(it)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 好友关系判断
     */
    @SuppressLint("CheckResult")
    fun friendHasShip(fid: String?, userId: String?) {
        val paramFriend = ParamFriend()
        paramFriend.fid = fid
        paramFriend.uid = userId
        HttpUtil.getInstance().apiService.friendHasShip(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String?>>() {
                override fun onNextImpl(t: ResultEntity<String?>?) {
                    if (isViewAttached()) {
                        if (null != t && t.code == 0) {
                            view?.friendHasShip(t.result)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * 获取每日分享
     */
    @SuppressLint("CheckResult")
    fun shareMaterial(userId: String?) {
        // Both daily-share calls use ParamDailyShare. Fetching sets only uid, while
        // dailyShareAnalysis also sets mid.
        val paramFriend = ParamDailyShare()
        paramFriend.uid = userId
        HttpUtil.getInstance().apiService.shareMaterial(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<DailyShareEntity?>() {
                override fun onNextImpl(entity: DailyShareEntity?) {
                    if (isViewAttached()) {
                        if (null != entity) {
                            view.dailyShareMat(entity)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }

    /**
     * 提交每日分享
     */
    @SuppressLint("CheckResult")
    fun dailyShareAnalysis(userId: String?, mid: String?) {
        val paramFriend = ParamDailyShare()
        paramFriend.uid = userId
        paramFriend.mid = mid
        HttpUtil.getInstance().apiService.dailyShareAnalysis(paramFriend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                // The submit reply is not used, and the view is not told whether it succeeded or
                // failed.
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached()) {

                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }

    /**
     * 获取功能Tab列表
     */
    @SuppressLint("CheckResult")
    fun funcTabs(funcId: Int = 0) {
        // funcId defaults to 0 when the caller gives none, so funcTabs() asks for the tabs with id
        // 0.
        val params = ParamFuncId()
        params.funcId = funcId
        HttpUtil.getInstance().apiService.funcTabs(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FuncTabEntity?>?>() {
                override fun onNextImpl(list: List<FuncTabEntity?>?) {
                    // The list goes to the view as received, so getTabsList receives whatever the
                    // reply holds, including a null list or null items. Failures call showError
                    // instead.
                    if (isViewAttached()) {
                        view.getTabsList(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showError()
                    }
                }

            })
    }
}
