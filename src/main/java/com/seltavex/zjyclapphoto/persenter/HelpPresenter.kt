/*
 * Requests one page of exam help entries for a user and passes the list to HelpView once the
 * response arrives. It uses the presenter's usual chain: the IO scheduler for the call, the main
 * thread for the result, bindLifecycle() from BasePresenter, and an attached-view check.
 */
package com.seltavex.zjyclapphoto.persenter

import com.seltavex.zjyclapphoto.base.BasePresenter
import com.seltavex.zjyclapphoto.base.BaseRxObserver
import com.seltavex.zjyclapphoto.business.ExamHelpEntity
import com.seltavex.zjyclapphoto.business.ParamPageEntity
import com.seltavex.zjyclapphoto.net.HttpUtil
import com.seltavex.zjyclapphoto.view.HelpView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HelpPresenter : BasePresenter<HelpView>() {
    /**
     * uid is nullable here, unlike in the other presenters, and it is assigned straight into
     * ParamPageEntity. pageSize is fixed at 10.
     */
    fun getExamHelpList(uid: String?, page: Int) {
        val entity = ParamPageEntity().apply {
            this.uid = uid
            this.pageNum = page
            this.pageSize = 10
        }
        HttpUtil.getInstance().apiService
            .getExamHelpList(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle())
            .subscribe(object : BaseRxObserver<List<ExamHelpEntity>>() {
                override fun onNextImpl(list: List<ExamHelpEntity>) {
                    if (isViewAttached) {
                        // The list is handed over as received, without the mutable copy used by
                        // GoodsCommentPresenter.
                        view.getExamHelpList(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String) {

                }

            })
    }
}
