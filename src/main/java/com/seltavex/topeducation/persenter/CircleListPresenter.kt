/*
 * Turns community-circle screen actions into network requests and hands the answers back to a
 * CircleListView. Each public method fills a request object (ParamCircle, ParamRoseChoose,
 * ParamCircleClickGood, ParamGroupDetailEntity and others) from its arguments, sometimes reading
 * the current user id from SpUtil, then calls one method of HttpUtil's apiService. Every request
 * is subscribed on the RxJava IO scheduler and observed on the Android main thread, so the
 * BaseRxObserver3 callbacks run on the UI thread. Results reach the view only while the presenter
 * reports it attached and non-null, and the rose and like methods make no call on the view. This
 * class declares no fields, so its methods share no state here and can be called in any order.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamDynamicDel
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId
import com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamRoseChoose
import com.seltavex.topeducation.business.communitycircle.bean.RoseClassifyEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 社区
 */
class CircleListPresenter : BasePresenter<CircleListView>() {

    /**
     * 搜索组
     */
    fun getGroupList(page: String?, searchType: String?, searchVal: String?) {

        // Page size is fixed at 10, and page must be a decimal integer string. A null page makes
        // the !! throw, and text like "2a" makes toInt throw NumberFormatException; both happen
        // before any request is sent. For example, "2" gives pageNum 2 with pageSize 10.
        val paramCircle = ParamCircle()
        paramCircle.pageSize = 10
        paramCircle.pageNum = page?.toInt()!!
        // The user id is read from SpUtil storage under the key "userId", not taken from a
        // parameter, and falls back to an empty string when nothing is stored.
        paramCircle.uid = SpUtil.getString("userId", "")
        paramCircle.searchType = searchType
        paramCircle.searchVal = searchVal

        // The request runs on the IO scheduler and its result is delivered on the Android main
        // thread, so onNextImpl may touch the view directly.
        HttpUtil.getInstance().apiService.get_group_list(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onNextImpl(data: List<CircleGroupEntity>?) {
                    // The view is reached only while the presenter reports it attached and it is
                    // non-null, so a response that arrives after the screen is gone goes nowhere.
                    if (isViewAttached && view != null) {
                        view!!.getGroupList(data)
                    }
                }

                // Errors stop here: no view method is called.
                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取最近加入的组
     */
    fun getRecentMyGroups(userId: String?) {

        val paramCircle = ParamCircle()
        // Only the user id is set. Unlike the other group list calls, no page number or page size
        // is sent.
        paramCircle.uid = userId

        HttpUtil.getInstance().apiService.getRecentMyGroups(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onNextImpl(data: List<CircleGroupEntity>?) {
                    if (isViewAttached && view != null) {
                        // Results land in the same one-argument getGroupList callback that the
                        // search uses, with nothing added to mark which request they came from.
                        view!!.getGroupList(data)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }

    /**
     * 加入组
     */
    fun joinGroup(user_id: String?, groupId: String?) {
        // No check is made here on null ids; both are copied into the request as given.
        val paramCircle = ParamCircle()
        paramCircle.groupId = groupId
        paramCircle.uid = user_id

        HttpUtil.getInstance().apiService.joinGroup(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // The returned string is ignored, and only the fact of success is reported through
                // joinSuccess.
                override fun onNextImpl(data: String?) {
                    if (isViewAttached && view != null) {
                        view!!.joinSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * 长三角大玫瑰榜单列表
     */
    fun userChooseRose() {

        // Only the roster type is set; the request carries no user id.
        val choose = ParamRoseChoose()
        choose.rosterType = "1"//分类id

        HttpUtil.getInstance().apiService.userChooseRose(choose)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<RosterEntity>() {
                override fun onNextImpl(data: RosterEntity?) {
                    if (isViewAttached) {
                        // 结果暂不回调给界面
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })

    }

    /**
     * @param roseId 评选人id
     */
    fun userCreateRose(roseId: String?, uid: String?) {

        // roseId and uid are copied straight into the request, and neither is checked here.
        val choose = ParamRoseChoose()
        choose.roseId = roseId//评选人id
        choose.uid = uid//用户id

        HttpUtil.getInstance().apiService.userCreateRose(choose)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String?) {
                    if (isViewAttached) {
                        // 结果暂不回调给界面
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * Asks the rose endpoint about one user, who is identified only by uid in a ParamRoseChoose;
     * roster type and roseId are left unset.
     */
    fun userHasRose(uid: String?) {
        val choose = ParamRoseChoose()
        choose.uid = uid//用户id

        HttpUtil.getInstance().apiService.userHasRose(choose)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String?) {
                    if (isViewAttached) {
                        // 结果暂不回调给界面
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * Builds the same request shape as userHasRose, but the answer is typed as a RosterEntity
     * rather than a String.
     */
    fun userRoseInfo(uid: String?) {
        val choose = ParamRoseChoose()
        choose.uid = uid

        HttpUtil.getInstance().apiService.userRoseInfo(choose)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<RosterEntity>() {
                override fun onNextImpl(data: RosterEntity?) {
                    if (isViewAttached) {
                        // 结果暂不回调给界面
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * Sends a ParamRoseChoose with no user or roster fields set and expects a list of
     * RoseClassifyEntity.
     */
    fun userRosterTypes() {
        val choose = ParamRoseChoose()

        HttpUtil.getInstance().apiService.userRosterTypes(choose)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<RoseClassifyEntity>>() {
                override fun onNextImpl(data: List<RoseClassifyEntity>) {
                    if (isViewAttached) {
                        // 结果暂不回调给界面
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * 获取社区分类
     */
    fun groupCategories() {
        // No field is set on the request, so categories are fetched without any user or paging
        // information.
        val paramCircle = ParamCircle()

        HttpUtil.getInstance().apiService.groupCategories(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCategoryEntity>>() {
                override fun onNextImpl(list: List<CircleCategoryEntity>) {
                    if (isViewAttached && view != null) {
                        // The category list is passed to circleCategories unchanged.
                        view!!.circleCategories(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取发现页面社区热门信息
     */
    fun getCircleHotDynamics(page: Int?, bufferTime: String? = "") {
        // Builds one page of ten feed items for the stored user. A null page leaves pageNum at the
        // value ParamCircle starts with, and a null bufferTime leaves bufferTime untouched. The
        // default empty string, by contrast, is written as an explicit empty value.
        val paramCircle = ParamCircle()
        paramCircle.uid = SpUtil.getString("userId", "")
        if (page != null) {
            paramCircle.pageNum = page
        }
        if (bufferTime != null) {
            paramCircle.bufferTime = bufferTime
        }
        paramCircle.pageSize = 10

        HttpUtil.getInstance().apiService.getCircleHotDynamics(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleDynamicEntity>>() {
                override fun onNextImpl(data: List<CircleDynamicEntity>) {
                    if (isViewAttached && view != null) {
                        // Four feed methods in this class share this one getCircleHotDynamics
                        // callback: the hot, newest, group-detail and my-group feeds.
                        view!!.getCircleHotDynamics(data)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取最新动态接口
     */
    fun getNewestDynamics(page: Int?, bufferTime: String? = "") {
        // Builds the same request as getCircleHotDynamics, with page size 10 and the stored user
        // id, but sends it to the newestDynamics endpoint.
        val paramCircle = ParamCircle()
        paramCircle.uid = SpUtil.getString("userId", "")
        if (page != null) {
            paramCircle.pageNum = page
        }
        if (bufferTime != null) {
            paramCircle.bufferTime = bufferTime
        }

        paramCircle.pageSize = 10

        HttpUtil.getInstance().apiService.newestDynamics(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleDynamicEntity>>() {
                override fun onNextImpl(data: List<CircleDynamicEntity>) {
                    if (isViewAttached && view != null) {
                        view!!.getCircleHotDynamics(data)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取单个组详情里的动态接口
     */
    fun getGroupDetailDynamics(page: Int?, groupId: String?, queryType: String?, bufferTime: String? = "") {
        // Uses ParamGroupDetailEntity instead of ParamCircle so it can carry the group id and
        // queryType. Unlike the hot and newest feeds, bufferTime is copied even when null, so a
        // caller that passes null explicitly writes null into the field.
        val paramGroupDetailEntity = ParamGroupDetailEntity()
        paramGroupDetailEntity.uid = SpUtil.getString("userId", "")
        if (page != null) {
            paramGroupDetailEntity.pageNum = page
        }
        paramGroupDetailEntity.pageSize = 10
        paramGroupDetailEntity.groupId = groupId
        paramGroupDetailEntity.queryType = queryType
        paramGroupDetailEntity.bufferTime = bufferTime

        HttpUtil.getInstance().apiService.getGroupDetailDynamics(paramGroupDetailEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleDynamicEntity>>() {
                override fun onNextImpl(data: List<CircleDynamicEntity>) {
                    if (isViewAttached && view != null) {
                        view!!.getCircleHotDynamics(data)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取社区最新消息
     */
    fun getCircleMyGroupDynamics(page: Int?, bufferTime: String?) {
        // bufferTime has no default here and is assigned unconditionally, so callers must pass a
        // value, which may be null.
        val paramCircle = ParamCircle()
        paramCircle.uid = SpUtil.getString("userId", "")
        if (page != null) {
            paramCircle.pageNum = page
        }
        paramCircle.bufferTime = bufferTime
        paramCircle.pageSize = 10

        HttpUtil.getInstance().apiService.getCircleMyGroupDynamics(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleDynamicEntity>>() {
                override fun onNextImpl(data: List<CircleDynamicEntity>) {
                    if (isViewAttached && view != null) {
                        view!!.getCircleHotDynamics(data)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 评论点赞
     */
    fun clickCommentGood(actionType: Int = 0, user_id: String?, commentId: String?) {
        // Shares ParamCircleClickGood with clickGoodDynamic. This method fills commentId and
        // leaves dynamicId unset, and actionType is 0 when the caller omits it.
        val good = ParamCircleClickGood()
        good.actionType = actionType
        good.commentId = commentId
        good.uid = user_id

        // Goes to the commentGood endpoint, and the String reply is not used.
        HttpUtil.getInstance().apiService.commentGood(good)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String) {
                    if (isViewAttached) {
                        // 结果暂不回调给界面
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 动态点赞
     */
    fun clickGoodDynamic(actionType: Int = 0, user_id: String?, dynamic_id: String?) {
        // Mirrors clickCommentGood for a post: dynamicId is filled instead of commentId, and
        // actionType again defaults to 0.
        val good = ParamCircleClickGood()
        good.actionType = actionType
        good.dynamicId = dynamic_id
        good.uid = user_id

        HttpUtil.getInstance().apiService.clickGoodDynamic(good)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String) {
                    if (isViewAttached) {
                        // 结果暂不回调给界面
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 发布评论
     */
    fun publishComment(groupId: String?, dynamicId: String?, uid: String?, content: String?) {
        // Here uid comes from the caller rather than from SpUtil. groupId, dynamicId and content
        // travel together in one ParamCircle.
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.dynamicId = dynamicId
        paramCircle.groupId = groupId
        paramCircle.content = content

        // The comment is posted through apiService.getCircleComment. The returned String is
        // ignored, and only commentSuccess is called.
        HttpUtil.getInstance().apiService.getCircleComment(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String?) {
                    if (isViewAttached && view != null) {
                        view!!.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取某个动态下的评论信息
     */
    fun groupDynamicComments(page: Int?, dynamicId: String?, uid: String?) {
        // Pages the comments of one post ten at a time. A null page leaves pageNum unset, unlike
        // getCircleReplies, where page defaults to 0.
        val paramCircle = ParamCircle()
        paramCircle.uid = uid
        paramCircle.dynamicId = dynamicId

        paramCircle.pageSize = 10
        if (page != null) {
            paramCircle.pageNum = page
        }
        HttpUtil.getInstance().apiService.groupDynamicComments(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(data: List<CircleCommentEntity>?) {
                    if (isViewAttached && view != null) {
                        // data may be null and is passed on as it is.
                        view?.groupDynamicComments(data)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 申请加入组
     */
    fun reqJoinGroup(user_id: String?, groupId: String?) {
        // Uses the same request fields as joinGroup but sends them to reqJoinGroup, and success is
        // reported through view.reqJoinGroup instead of joinSuccess.
        val paramCircle = ParamCircle()
        paramCircle.groupId = groupId
        paramCircle.uid = user_id

        HttpUtil.getInstance().apiService.reqJoinGroup(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String) {
                    if (isViewAttached && view != null) {
                        view!!.reqJoinGroup()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 加精
     */
    fun choiceGroupDynamic(dynamicId: String?, user_id: String?) {
        // actionType is fixed at 0 both here and in topGroupDynamic, so callers cannot choose
        // another value through these methods.
        val paramCircle = ParamCircle()
        paramCircle.dynamicId = dynamicId
        paramCircle.uid = user_id
        paramCircle.actionType = 0

        HttpUtil.getInstance().apiService.choiceGroupDynamic(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String) {
                    if (isViewAttached && view != null) {
                        view!!.choiceGroupDynamic()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 置顶
     */
    fun topGroupDynamic(dynamicId: String?, user_id: String?) {
        val paramCircle = ParamCircle()
        paramCircle.dynamicId = dynamicId
        paramCircle.uid = user_id
        paramCircle.actionType = 0

        // Differs from choiceGroupDynamic only in the endpoint and in the view callback, which is
        // topGroupDynamic.
        HttpUtil.getInstance().apiService.topGroupDynamic(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String) {
                    if (isViewAttached && view != null) {
                        view!!.topGroupDynamic()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 删除动态
     */
    fun delGroupDynamic(dynamicId: String?, user_id: String?) {
        // Deletion uses its own ParamDynamicDel rather than ParamCircle, with only dynamicId and
        // uid set.
        val paramDynamicDel = ParamDynamicDel()
        paramDynamicDel.dynamicId = dynamicId
        paramDynamicDel.uid = user_id

        HttpUtil.getInstance().apiService.delGroupDynamic(paramDynamicDel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String?) {
                    if (isViewAttached && view != null) {
                        view!!.delGroupDynamic()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 删除评论
     */
    fun delCircleDynamicComment(commentId: String?, user_id: String?) {
        // A comment is deleted by commentId plus the acting uid; no dynamicId is sent.
        val paramCircle = ParamCircle()
        paramCircle.commentId = commentId
        paramCircle.uid = user_id

        HttpUtil.getInstance().apiService.delCircleDynamicComment(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String?) {
                    if (isViewAttached && view != null) {
                        // delComment receives no data, so the view is not given the id of the
                        // removed comment.
                        view!!.delComment()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 上下热门
     */
    fun dynamicUpHot(actionType: Int?, dynamicId: String?, user_id: String?) {
        // A null actionType leaves the request field at its initial value and also skips the toast
        // below. view.dynamicUpHot is still called on success.
        val paramCircle = ParamCircle()
        if (actionType != null) {
            paramCircle.actionType = actionType
        }
        paramCircle.dynamicId = dynamicId
        paramCircle.uid = user_id

        HttpUtil.getInstance().apiService.dynamicUpHot(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String?) {
                    if (isViewAttached && view != null) {
                        // Worked cases: actionType 0 shows the first message; 1, or any other
                        // non-null value such as 2 or -1, shows the second; null shows neither.
                        if (actionType != null) {
                            when (actionType) {
                                0 -> {
                                    ToastUtils.showShort("上热门成功")
                                }
                                else -> {
                                    ToastUtils.showShort("取消热门成功")
                                }
                            }
                        }
                        // Runs after the toast in every success case, whatever actionType was.
                        view!!.dynamicUpHot()
                    }
                }

                // Only this request overrides onDataFail. It shows the message as a short toast
                // when one is given, and a null msg shows nothing.
                override fun onDataFail(code: Int, msg: String?) {
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取pcid
     */
    fun getSinglePCID(uid: String?, targetId: String?) {

        // The two user ids go into fields named beUid and zuUid: uid goes to beUid and targetId
        // goes to zuUid, so swapping the arguments swaps those fields.
        val id = ParamCirclePrivateId()
        id.beUid = uid
        id.zuUid = targetId

        HttpUtil.getInstance().apiService.getSinglePCID(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(data: String?) {
                    if (isViewAttached && view != null) {
                        // The String answer goes to view.getSinglePCID unchanged, including null.
                        view!!.getSinglePCID(data)
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {

                }

            })
    }

    /**
     * Lists the user's groups, filtered by joinType. A null page skips the page number, but a
     * non-null page must be a decimal integer string or toInt throws NumberFormatException. For
     * example, "3" sends pageNum 3 with pageSize 10.
     */
    fun getMyGroupList(page: String?, userId: String?, joinType: String?) {
        val paramCircle = ParamCircle()
        paramCircle.uid = userId//用户id
        paramCircle.joinType = joinType

        if (page != null) {
            paramCircle.pageNum = page?.toInt()!!
        }
        paramCircle.pageSize = 10

        HttpUtil.getInstance().apiService.getMyGroupList(paramCircle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleGroupEntity>>() {
                override fun onNextImpl(data: List<CircleGroupEntity>) {
                    if (isViewAttached && view != null) {
                        // Uses the two-argument getGroupList and passes joinType back alongside
                        // the list, unlike the search and recent-group calls.
                        view!!.getGroupList(data, joinType)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取子评论接口
     */
    fun getCircleReplies(page: Int = 0, commentId: String?, uid: String?, bufferTime: String? = "") {
        // Fetches the replies under one comment. page defaults to 0 and is always written, unlike
        // the nullable page of the other list calls, and a null bufferTime leaves the field
        // untouched.
        val entity = ParamArticleCommentEntity()
        entity.commentId = commentId
        entity.uid = uid
        entity.pageNum = page
        if (bufferTime != null) {
            entity.bufferTime = bufferTime
        }
        entity.pageSize = 10

        // Only this request goes through RxLifecycleUtil.bindLifecycle(lifecycle) via the as
        // operator, which ties the subscription to that lifecycle in addition to the attached-view
        // check.
        HttpUtil.getInstance().apiService.getCircleReplies(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as` (RxLifecycleUtil.bindLifecycle(lifecycle))
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    override fun onNextImpl(data: List<CircleCommentEntity>?) {
                        if (isViewAttached && view != null) {
                            // The replies, which may be null, are passed to view.getReplies.
                            view?.getReplies(data)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }
}
