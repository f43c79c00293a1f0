/*
 * Loads a page of the user's groups and the list of grade subjects for the roster screen, and
 * passes each result to the attached RosterView. Both requests run on an IO thread and deliver on
 * the main thread. Each callback is skipped if the view has detached.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.StageBean
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.RosterView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RosterPresenter:BasePresenter<RosterView>() {

    fun getCreateGroupList(page : String?, userId : String?, joinType : String){
        val data = ParamCircle()
        data.uid = userId
        data.joinType = joinType
        // When page is null, pageNum is not assigned and the request goes out with the field's
        // initial value.
        if (page != null) {
            data.pageNum = page.toInt()
        }
        // Each page holds 10 groups.
        data.pageSize = 10

        HttpUtil.getInstance().apiService.getMyGroupList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseRxObserver3<List<CircleGroupEntity>>(){

                    override fun onNextImpl(t: List<CircleGroupEntity>) {
                        if (isViewAttached){
                            view?.getCreateGroupList(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }

                })

    }


    /**
     * Sends an empty ParamCircle, so this call sets no paging or user filter; the returned
     * StageBean list goes to getGradeList as received.
     */
    fun getGradeSubjects(){
        val data = ParamCircle()
        HttpUtil.getInstance().apiService.getGradeSubjects(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseRxObserver3<List<StageBean>>(){

                    override fun onNextImpl(list: List<StageBean>?) {
                        if(isViewAttached){
                            view?.getGradeList(list)
                        }
                    }
                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })





    }
}
