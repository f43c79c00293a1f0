/*
 * Drives the detail screen of one circle dynamic. It loads the dynamic, pages its comments, posts
 * and deletes comments, likes, deletes or shields the dynamic, and marks interest in an activity.
 * Every method builds a new request parameter object from its arguments, sends it through
 * HttpUtil's apiService on the IO scheduler and handles the reply on the Android main thread.
 * Results reach ClubDynamicDetailView only while a view is attached. The presenter keeps no
 * fields, so calls are independent and may overlap, and nothing orders their replies: a comment
 * page can arrive after a later commentSuccess.
 */
package com.seltavex.topeducation.business.newCircle.club.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamDynamic
import com.seltavex.topeducation.business.ParamDynamicDel
import com.seltavex.topeducation.business.ParamInterest
import com.seltavex.topeducation.business.ParamShieldOrReport
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubDynamicDetailView
import com.seltavex.topeducation.net.HttpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClubDynamicDetailPresenter : BasePresenter<ClubDynamicDetailView>(){

    //感兴趣活动
    fun beInterest(activityId: String?, uid: String?, hasInterest: Int = 0){
        // activityId, uid and hasInterest (default 0) go into one ParamInterest, the same request
        // shape the club detail screen sends.
        val interest = ParamInterest()
        interest.activityId = activityId
        interest.uid = uid
        interest.hasInterest = hasInterest
        HttpUtil
            .getInstance()
            .apiService
            .beInterest(interest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String?) {
                    if (t!=null){
                        if (isViewAttached){
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * Unlike the club detail load, the entity goes to view.dynamicInfo without a null check, so
     * the view must cope with a null dynamic.
     */
    fun getCircleDynamicInfo(dynamicId: String?, uid: String?) {
        val dynamic = ParamDynamic()
        dynamic.dynamicId = dynamicId
        dynamic.uid = uid

        HttpUtil.getInstance().apiService
            .getCircleDynamicInfo(dynamic)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:BaseRxObserver3<CircleDynamicEntity>(){
                override fun onNextImpl(t: CircleDynamicEntity?) {
                    if (isViewAttached){
                        view.dynamicInfo(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    LogUtils.e("====================" +errorMessage)
                }
                // After the base handling, a server message that is present is shown as a short
                // toast; a null message shows nothing.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)

                    if (isViewAttached && view!=null && msg!=null){
                        ToastUtils.showShort(msg)
                    }
                }
            })

    }

    /**
     * The comment is sent to getCircleComment with uid, dynamicId and content; commentSuccess
     * fires on any success reply whatever its body.
     */
    fun publishComment(dynamicId: String?, uid: String?,content: String?) {
        val circle = ParamCircle()
        circle.uid = uid
        circle.dynamicId = dynamicId
        circle.content = content


        HttpUtil
            .getInstance()
            .apiService
            .getCircleComment(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view!=null){
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * actionType defaults to 0 and is sent as given alongside dynamicId and uid.
     */
    fun clickGoodDynamic(actionType:Int=0,uid: String? ,dynamicId: String? ){

        val good = ParamCircleClickGood()
        good.actionType = actionType
        good.dynamicId = dynamicId
        good.uid = uid


        HttpUtil
            .getInstance()
            .apiService
            .clickGoodDynamic(good)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String) {
                    if (isViewAttached){
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }

    /**
     * Only commentId and uid are set on this ParamCircle; delCommentSuccess fires on any success
     * reply while a view is attached.
     */
    fun delComment(commentId: String?, uid: String?) {
        val circle = ParamCircle()
        circle.commentId = commentId
        circle.uid = uid
        HttpUtil
            .getInstance()
            .apiService
            .delCircleDynamicComment(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view!=null){
                        view.delCommentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * Uses ParamDynamicDel rather than ParamCircle; delSuccess fires on any success reply while a
     * view is attached.
     */
    fun delGroupDynamic(dynamicId: String?, uid: String?) {
        val del = ParamDynamicDel()
        del.dynamicId = dynamicId
        del.uid = uid
        HttpUtil
            .getInstance()
            .apiService
            .delGroupDynamic(del)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String?) {
                    if (isViewAttached && view!=null){
                        view.delSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    //圈子评论
    fun groupDynamicComments(page: Int?, dynamicId: String?, uid: String?) {
        // Pages are fixed at 10 comments. pageNum is written only when page is non-null, so a null
        // page leaves ParamCircle's own default in place; for example page = 3 sends pageNum 3
        // with pageSize 10.
        val circle = ParamCircle()
        circle.uid = uid
        circle.dynamicId = dynamicId
        circle.pageSize = 10
        page?.let { circle.pageNum = it }


        HttpUtil.getInstance().apiService.groupDynamicComments(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:BaseRxObserver3<List<CircleCommentEntity>>(){
                // The list, possibly null or empty, is handed to hasMatComments unchanged; no
                // merging with earlier pages happens here, so the view must append or replace.
                override fun onNextImpl(t: List<CircleCommentEntity>?) {
                    if (isViewAttached && view!=null){
                        view.hasMatComments(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }

    //圈子动态屏蔽（0）/举报（1）
    fun optShieldOrReport( havMatId: String?="",uid: String?,bizType:Int=0){
        // havMatId becomes bizId and bizType defaults to 0. opType is written as 0 on every call,
        // so only bizType varies with the caller.
        val report = ParamShieldOrReport()
        report.bizId = havMatId
        report.uid = uid
        report.opType = 0 //0：屏蔽，1：举报
        report.bizType = bizType//圈子类型：0：圈子动态，1：俱乐部
        HttpUtil.getInstance().apiService.optShieldOrReport(report)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseRxObserver3<String>(){
                // sheiedSuccess is called on any success reply while a view is attached.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached){
                        view.sheiedSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

}
