/*
 * Drives a user account screen through a UserView: it checks the app version, loads the profile,
 * logs out, uploads an image and changes the nickname or avatar URL. Every method builds its own
 * request object, runs the call on the IO scheduler and handles the reply on the main thread
 * through bindLifecycle. No state is kept between calls, so the methods do not depend on one
 * another's order.
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ParamUser
import com.seltavex.zjyclapphoto.business.ParamVersion
import com.seltavex.zjyclapphoto.business.UploadImgEntity
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.entity.VersionEntity
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.UserView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserPresenter : BasePresenter<UserView>() {
    /**
     * Asks for version info with fixed appCode, device and platform values for an Android phone,
     * and gives the returned VersionEntity to the view.
     */
    fun getAppVersion() {
        val version = ParamVersion()
        version.appCode = "CC-PAIPAI"
        version.device = "phone"
        version.platform = "android"
        HttpUtil.getInstance().apiService.getAppVersion(version)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<VersionEntity>() {
                override fun onNextImpl(t: VersionEntity?) {
                    // A reply that arrives after the view has detached is dropped instead of being
                    // passed to it.
                    if (isViewAttached) {
                        view.getVersion(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * Sends the same profile request as UserHomePresenter.getUserInfo and delivers the result to
     * this presenter's view.
     */
    fun getUserInfo(uid: String?) {
        val user = ParamUser()
        user.uid = uid
        HttpUtil.getInstance().apiService.getUserInfo(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<UserInfoEntity>() {
                override fun onNextImpl(t: UserInfoEntity?) {
                    if (isViewAttached) {
                        view.getUserInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * Sends the logout request with a ParamUser whose fields are all left unset; a successful
     * reply leads to no view callback.
     */
    fun logout() {
        val user = ParamUser()
        HttpUtil.getInstance().apiService.logout(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    fun uploadImg(filePath: String?, uid: String?) {
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val body = RequestBody.create(MediaType.parse("image/*"), file)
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

    /**
     * Sends the new nickname for uid. On success it tells the view through modifySuccess, which
     * receives none of the reply data.
     */
    fun modifyUserNickName(uid: String?, nickName: String?) {
        val user = ParamUser()
        user.uid = uid
        user.nickName = nickName
        HttpUtil.getInstance().apiService.modifyUserNickName(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view.modifySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * Sends an avatar URL for uid; a successful reply leads to no view callback here.
     */
    fun modifyUserAvatar(uid: String?, avatarUrl: String?) {
        val user = ParamUser()
        user.uid = uid
        user.avatarUrl = avatarUrl
        HttpUtil.getInstance().apiService.modifyUserAvatar(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

}
