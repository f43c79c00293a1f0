/*
 * Fetches the interest tags for the current user and joins groups by chosen tags, on behalf of a
 * CircleInterestTagView. Both methods build a request object and run the API call on the io
 * scheduler. Each then passes the server's list to the view on the main thread. The callback is
 * skipped when the view is not attached or is null.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleInterestLabel
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamInterestTags
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleInterestTagView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleInterestPresenter:BasePresenter<CircleInterestTagView>(){

    /**
     * 获取兴趣标签
     */
    fun getInterestTags(){
        val param = ParamCircle()
        // The user id comes from shared storage under "userId", falling back to the given default;
        // joinByTags takes its id from UserRoleCheckUtil instead.
        param.uid = SpUtil.getString("userId", "")
        HttpUtil.getInstance().getApiService()
            .getInterestTags(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleInterestLabel>>() {
                override fun onErrorImpl(errorMessage: String?) {

                }

                override fun onNextImpl(t: List<CircleInterestLabel>?) {
                    // Without braces, this check guards only the single view call that follows.
                    if (isViewAttached)
                        view?.getInterestTags(t)
                }
            })
    }

    /**
     * 根据标签加群
     * @param list
     */
    fun joinByTags(list:List<String>){
        val params = ParamInterestTags()
        // The chosen tag strings go to the server as given, and the reply is decoded as a list of
        // CircleGroupEntity.
        params.tags = list
        params.uid = UserRoleCheckUtil.getUserId()
        HttpUtil.getInstance().getApiService()
            .joinByTags(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onNextImpl(result: List<CircleGroupEntity>?) {
                    if (isViewAttached)
                    view?.joinByTags(result)
                }

                // Errors stop here and are not reported to the view.
                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }
}
