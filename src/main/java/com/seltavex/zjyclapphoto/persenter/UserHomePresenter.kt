/*
 * Loads the data for a user's home screen into a UserHomeView: a paged list of exams and the
 * user's profile. Both calls run on the IO scheduler, report back on the main thread through
 * bindLifecycle, and reach the view only while it is attached.
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ExamEntity
import com.seltavex.zjyclapphoto.business.ParamExamList
import com.seltavex.zjyclapphoto.business.ParamUser
import com.seltavex.zjyclapphoto.business.UserInfoEntity
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.UserHomeView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserHomePresenter : BasePresenter<UserHomeView>() {

    /**
     * Only uid is required. The page defaults to 1 and each filter defaults to an empty string.
     * Every call sends pageNum = page with a fixed pageSize of 10, so a call with page 3 asks for
     * pageNum 3 at ten items per page.
     */
    fun getExamList(uid: String?, page: Int = 1, bufferTime: String? = "", subjectId: String? = "", toUid: String? = "") {
        val param = ParamExamList()
        param.uid = uid
        param.pageNum = page
        param.pageSize = 10
        param.bufferTime = bufferTime
        param.subjectId = subjectId
        param.toUid = toUid
        HttpUtil.getInstance().apiService.getUserExamList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<ExamEntity>>() {
                override fun onNextImpl(list: List<ExamEntity>?) {
                    if (isViewAttached) {
                        // The reply is copied into a new mutable list for the view; a null reply
                        // stays null and is passed on as null.
                        view.getExamList(list?.toMutableList())
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * Fetches the profile for uid, using the same request and handling as
     * UserPresenter.getUserInfo.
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
}
