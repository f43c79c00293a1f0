/*
 * Loads the subjects for one user and passes them to a SubjectClassifyView. The request runs on
 * the IO scheduler, and its result is handled on the main thread.
 */
package com.seltavex.zjyclapphoto.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ParamUser
import com.seltavex.zjyclapphoto.entity.GradeBean
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.SubjectClassifyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SubjectPresenter : BasePresenter<SubjectClassifyView>() {

    fun getUserSubjects(uid: String?) {
        val user = ParamUser()
        user.uid = uid
        // This chain subscribes without a bindLifecycle step, so whether the reply reaches the
        // view rests only on the isViewAttached check in onNextImpl.
        HttpUtil.getInstance().apiService.getUserSubjects(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver<List<GradeBean>>() {
                    override fun onNextImpl(list: List<GradeBean>?) {
                        if (isViewAttached) {
                            view.getSubjectList(list)
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        // The base failure handling runs before the server message is shown as a
                        // short toast.
                        super.onDataFail(code, msg)
                        ToastUtils.showShort(msg)

                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }

                })
    }
}
