/*
 * Loads paged lists of the users who liked a post and hands each list to CircleSayGoodsView. The
 * two methods build the same kind of ParamCircle with a fixed page size of 10. They differ in
 * endpoint, in whether a groupId is sent and in where the uid comes from. Both pipelines run the
 * request on the IO scheduler and observe on the main thread. Both pass through
 * RxLifecycleUtil.bindLifecycle(lifecycle) before subscribing. Each result reaches the view only
 * while it is attached.
 */
package com.seltavex.topeducation.persenter

import com.uber.autodispose.ObservableSubscribeProxy
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleSayGoodsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SayGoodPresenter : BasePresenter<CircleSayGoodsView>() {
    /**
     * 社群列表点击
     */
    fun talkTalkGoods(page: Int = 1, dynamicId: String?, groupId: String?, bufferTime: String? = "") {
        val paramCircle = ParamCircle()
        paramCircle.dynamicId = dynamicId
        paramCircle.groupId = groupId
        // The page defaults to 1, so the first call with no argument asks for the first 10 likers.
        paramCircle.pageNum = page
        paramCircle.pageSize = 10
        // bufferTime defaults to an empty string and is sent as given, without any check.
        paramCircle.bufferTime = bufferTime
        // The uid is read from the stored "userId" preference, with an empty string as fallback,
        // instead of coming from the caller.
        paramCircle.uid = SpUtil.getString("userId", "")
        HttpUtil.getInstance()
                .apiService
                .talkTalkGoods(paramCircle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<List<UserInfoEntity>>() {
                    override fun onNextImpl(list: List<UserInfoEntity>?) {
                        if (isViewAttached && view != null) {
                            view.getGoodsClicks(list)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * This differs from talkTalkGoods: no groupId is sent, and the uid comes from the caller with
     * an empty default rather than from stored preferences.
     */
    fun dyGoods(page: Int = 1, dynamicId: String?, bufferTime: String? = "", uid: String? = "") {
        val paramCircle = ParamCircle()
        paramCircle.dynamicId = dynamicId
        paramCircle.pageNum = page
        paramCircle.pageSize = 10
        paramCircle.bufferTime = bufferTime
        paramCircle.uid = uid
        HttpUtil.getInstance()
                .apiService
                .dyGoods(paramCircle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<List<UserInfoEntity>>() {
                    override fun onNextImpl(list: List<UserInfoEntity>?) {
                        if (isViewAttached && view != null) {
                            // Both methods report through the same getGoodsClicks callback, so the
                            // view cannot tell which request produced a list.
                            view.getGoodsClicks(list)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }
}
