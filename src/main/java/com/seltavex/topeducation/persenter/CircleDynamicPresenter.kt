/*
 * Sends the community-circle requests of one screen and passes their results to a
 * CircleDynamicView. These cover joining or asking to join a group, likes, posting and paging
 * comments, group details and members, hot dynamics, group chat, leaving and browsing. Every
 * method builds a fresh parameter object and calls the matching HttpUtil apiService method. The
 * request runs on the io scheduler and its result is observed on the Android main thread, so the
 * BaseRxObserver3 callbacks reach the view on the UI thread. The presenter keeps no state between
 * calls, so the methods can be called in any order and their requests overlap freely.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.friends.PeopleEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleDynamicView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleDynamicPresenter : BasePresenter<CircleDynamicView>() {
    //申请加入小组
    fun  join_target_group(user_id:String?,groupId:String?){
        // Both ids are nullable and are copied onto the parameter object without any check, so the
        // caller decides whether a request with a missing id is sent.
        val circleParam = ParamCircle()
        circleParam.groupId=groupId
        circleParam.uid = user_id
        HttpUtil.getInstance().apiService.joinGroup(circleParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached() && view!=null){
                        // Success is reported only through joinSuccess, and only while
                        // isViewAttached() holds. onErrorImpl is empty and this observer adds no
                        // onDataFail, so this method gives the view no failure callback.
                        view.joinSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
    //申请加入小组
    fun reqJoinGroup(user_id: String?, groupId: String?) {
        val circleParam = ParamCircle()
        circleParam.groupId = groupId
        circleParam.uid = user_id
        // This uses the separate reqJoinGroup endpoint with the same uid and groupId fields as
        // join_target_group, and success is reported through view.reqJoinGroup().
        HttpUtil.getInstance().apiService.reqJoinGroup(circleParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String) {
                        if (isViewAttached() && view!=null){
                            view.reqJoinGroup()
                        }
                    }

                    // Failures that the server reports arrive here with a code and a message. The
                    // base handling runs first, then the message is shown as a short toast while
                    // the view is attached. A null message shows nothing.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (isViewAttached() && msg!=null){
                            ToastUtils.showShort(msg)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }

    //点赞or取消点赞
    fun clickGoodDynamic( actionType:Int=0,user_id: String?, dynamic_id: String?){
        // actionType defaults to 0 and is sent unchanged; nothing here gives its values a meaning.
        // The success handler makes no view call, so any change to the like state on screen is
        // left to the caller.
        val params = ParamCircleClickGood()
        params.actionType=actionType
        params.dynamicId=dynamic_id
        params.uid=user_id
        HttpUtil.getInstance().apiService.clickGoodDynamic(params)
                .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseRxObserver3<String>(){
                override fun onNextImpl(t: String) {
                    if (isViewAttached()){

                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    //发表评论
    fun publishCircleComment(groupId:String?,dynamicId:String?,uid:String?,content:String?){
        val params = ParamCircle()
        params.uid=uid
        params.groupId=groupId
        params.dynamicId=dynamicId
        params.content=content
        // This posts through the same getCircleComment endpoint with the same four fields as
        // publishComment. Unlike that method, a success here triggers no view callback.
        HttpUtil.getInstance().apiService.getCircleComment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String) {
                    if (isViewAttached()){
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
    //查询圈子详情
    fun getGroupInfo(groupId:String?,uid:String?){
        // The parsed CircleGroupEntity, which may be null, is handed straight to
        // view.getGroupInfo.
        val param = ParamCircle()
        param.groupId=groupId
        param.uid=uid
        HttpUtil.getInstance().apiService.getGroupInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseRxObserver3<CircleGroupEntity>(){
                    override fun onNextImpl(t: CircleGroupEntity?) {
                        if (isViewAttached() && view!=null){
                            view.getGroupInfo(t)
                        }
                    }

                    // A failure that the server reports is treated as a missing circle. After the
                    // optional toast, the view always gets circleNotExist() while attached, even
                    // when msg is null.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (isViewAttached() && view!=null){
                            if (msg!=null){
                                ToastUtils.showShort(msg)
                            }
                            view.circleNotExist()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }

    //发表动态评论
    fun publishComment(groupId: String?, dynamicId: String?, uid: String?, content: String?){
        val params = ParamCircle()
        params.uid=uid
        params.dynamicId=dynamicId
        params.groupId=groupId
        params.content=content
        // Success calls view.commentSuccess(), which is the only signal the view gets that the
        // comment was stored. Errors produce no callback.
        HttpUtil.getInstance().apiService.getCircleComment(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseRxObserver3<String>(){
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view!=null){
                        view.commentSuccess()
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {}
            })
    }

    //查询动态所有评论
    fun groupDynamicComments(page:Int?,dynamicId: String?, uid: String?){
        // The page size is fixed at 10 comments. For page = 2, the request carries pageNum 2 and
        // pageSize 10. A null page leaves pageNum at whatever ParamCircle holds by itself.
        val params = ParamCircle()
        params.uid=uid
        params.dynamicId=dynamicId
        params.pageSize=10
        page?.let {
            params.pageNum=it
        }
        HttpUtil.getInstance().apiService.groupDynamicComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>(){
                    override fun onNextImpl(t: List<CircleCommentEntity>?) {
                        if (isViewAttached()){

                        }
                    }
                    override fun onErrorImpl(errorMessage: String?) {}
                })
    }

    //进入圈子会话
    fun launchCircleChat(groupId: String?,uid: String?){
        val param = ParamCircle()
        param.uid=uid
        param.groupId=groupId
        HttpUtil.getInstance().apiService.launchCircleChat(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>(){
                override fun onNextImpl(t: String?) {
                    if (isViewAttached() && view!=null){
                        // The callback is made only when the view is attached and not null, which
                        // is checked on the line above.
                        view?.launchCircleChat()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    //动态热门榜动态
    fun getCircleHotDynamics(page:Int?){
        val param = ParamCircle()
        // This method and those below it (except getGroupPeopleList) take the user id from SpUtil
        // under the "userId" key instead of from an argument. When nothing is stored, the given
        // default is used.
        param.uid= SpUtil.getString("userId","")
        page?.let {
            param.pageNum=it
        }
        param.pageSize=10
        // The page size is 10, as in groupDynamicComments, and a null page is handled the same
        // way. The received list goes unchanged to view.get_group_dynamic.
        HttpUtil.getInstance().apiService.getCircleHotDynamics(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleDynamicEntity>>(){
                override fun onNextImpl(t: List<CircleDynamicEntity>) {
                    if (isViewAttached() && view!=null){
                        view.get_group_dynamic(t)
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
    //退出圈子(退圈)
    fun dropOutGroup(groupId: String?) {
        // Leaving a group uses ParamCircleManager rather than ParamCircle, with only uid and
        // groupId set. Success is reported through view.dropOutGroup().
        val param = ParamCircleManager()
        param.uid = SpUtil.getString("userId", "")
        param.groupId = groupId
        HttpUtil.getInstance().apiService.dropOutGroup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String) {
                        if (isViewAttached() && view != null) {
                            view.dropOutGroup()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }
    //浏览圈子
    fun browseGroupClick(groupId: String?){
        val param = ParamCircle()
        param.uid = SpUtil.getString("userId", "")
        param.groupId = groupId
        // The browse is sent and its result is not used. The view gets no callback on success or
        // on error.
        HttpUtil.getInstance().apiService.browseGroupClick(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached() ) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    //查询群组人员列表
    fun getGroupPeopleList(groupId:String?,uid:String?){
        val params = ParamCircle()
        params.groupId=groupId
        params.uid=uid
        // The member list, which may be null, is forwarded to view.getGroupPeopleList only while
        // the view is attached.
        HttpUtil.getInstance().apiService.getGroupPeopleList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseRxObserver3<List<PeopleEntity>>(){
                    override fun onNextImpl(t: List<PeopleEntity>?) {
                        if (isViewAttached() && view!=null){
                           view?.getGroupPeopleList(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }

}
