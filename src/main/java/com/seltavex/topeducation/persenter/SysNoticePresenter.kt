/*
 * Fetches one page of system notifications for a SysNoticeView, running the request on an IO
 * thread and handing the list to the view on the main thread when it is attached. Failures are
 * dropped.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.chat.bean.ChatSysNotificationEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.SysNoticeView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SysNoticePresenter : BasePresenter<SysNoticeView>() {
    fun getSysNotices(page: Int = 0) {
        val circle = ParamCircle()
        // The user id comes from UserRoleCheckUtil rather than the caller, so callers pass only
        // the page, e.g. getSysNotices(1) requests pageNum 1 with size 10.
        circle.uid = UserRoleCheckUtil.getUserId()
        circle.pageNum = page
        circle.pageSize = 10
        HttpUtil.getInstance().apiService.getSysNotices(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<ChatSysNotificationEntity>?>() {
                override fun onNextImpl(list: List<ChatSysNotificationEntity>?) {
                    if (isViewAttached && null != view) {
                        view!!.getSysNotices(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
}
