/*
 * Drives a detail screen for two kinds of posts, a havMat item and an industry category item. Each
 * method copies its arguments into a request parameter object, sends it through the shared
 * HttpUtil apiService and passes the result to the attached HavMatDetailView. Every call follows
 * the same pipeline: the request runs on the RxJava io scheduler, callbacks run on the Android
 * main thread, and a BaseRxObserver3 subclass forwards success to a view method only while
 * isViewAttached is true. Category details are converted into a HavMatEntity, so both kinds share
 * the view's havMatInfo and hasMatComments callbacks. The methods store no fields of their own, so
 * requests are independent and may be issued in any order.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.HasRealUser
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.ParamCategory
import com.seltavex.topeducation.business.ParamCategoryPage
import com.seltavex.topeducation.business.ParamCommentReplyEntity
import com.seltavex.topeducation.business.ParamHavMat
import com.seltavex.topeducation.business.ParamHavMatAuditEntity
import com.seltavex.topeducation.business.ParamPageEntity
import com.seltavex.topeducation.business.ParamResDel
import com.seltavex.topeducation.business.ParamShieldOrReport
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.HavMatDetailView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Bound to a HavMatDetailView through BasePresenter, which supplies the view and the
 * isViewAttached flag that every callback below checks.
 */
class HavMatDetailPresenter:BasePresenter<HavMatDetailView>() {

    /**
     * 一条资讯详情
     */
    fun havMatInfo(havMatId:String? = "",uid:String?){
        // A null havMatId is sent as null, while leaving the argument out sends the empty-string
        // default.
        val param = ParamHavMat()
        param.havMatId = havMatId
        param.uid = uid
        // subscribeOn moves the network call off the caller's thread, and observeOn brings the
        // callbacks back to the main thread, so the view methods below run on the UI thread.
        HttpUtil.getInstance().apiService
            .havMatInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<HavMatEntity>() {
                override fun onNextImpl(t: HavMatEntity?) {
                    // The response may arrive after the screen has gone, so the view is touched
                    // only while it is still attached. A null entity is still forwarded to the
                    // view.
                    if (isViewAttached) {
                        view.havMatInfo(t)
                    }
                }

                // A transport-level failure puts the screen in its error state rather than its
                // empty state.
                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view.showError()
                    }
                }

                // The base class's handling runs first. After that, a failure that carries a
                // message is shown as a short toast.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                        // Only code 139 switches the screen to its empty state, and any other code
                        // only shows the toast. With a null msg, both the toast and this check are
                        // skipped, so code 139 without a message leaves the view unchanged.
                        if (139==code) {
                            view.showEmpty()
                        }

                    }
                }

            })
    }

    /**
     * 获取评论列表
     */
    fun hasMatComments(page: Int = 1,havMatId:String? = "",uid:String?,bufferTime:String? = ""){
        // Page size is fixed at 10, so page 1 asks for the first ten comments and page 2 for the
        // next ten. bufferTime is sent as given, including null.
        val entity = ParamPageEntity()
        entity.havMatId = havMatId
        entity.uid = uid
        entity.pageSize = 10
        entity.pageNum = page
        entity.bufferTime = bufferTime
        HttpUtil.getInstance().apiService
            .hasMatComments(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(t: List<CircleCommentEntity>?) {
                    if (isViewAttached) {
                        view.hasMatComments(t)
                    }
                }
                // Errors are ignored, so a failed page load leaves the list as it was and the view
                // is not told.
                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }

    /**
     * havmat评论
     */
    fun havMatDoComment(havMatId:String? = "", uid:String?, content:String = ""){
        // content defaults to the empty string and is sent without any length or blank check.
        val param = ParamHavMat()
        param.havMatId = havMatId
        param.uid = uid
        param.content = content

        HttpUtil.getInstance().apiService
            .havMatDoComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // The returned string is ignored, and the view is only told that the comment was
                // accepted.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }

    /**
     * 点赞havMat资讯
     */
    fun likeMats(havMatId:String? = "", uid:String?, actionType:Int = 0){
        val param = ParamHavMat()
        param.havMatId = havMatId
        param.uid = uid
        // actionType is forwarded unchanged, and 0 is sent when the caller omits it.
        param.actionType = actionType

        HttpUtil.getInstance().apiService
            .likeMats(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                // No view method runs on success or on error, so the screen is not told the
                // outcome of the like request.
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 删除havmat资讯
     */
    fun delHavMat(havMatId:String? = "", uid:String?){
        // On success this calls the same delSuccess callback as delCircleResource, so the view
        // cannot tell which of the two requests finished.
        val param = ParamHavMat()
        param.havMatId = havMatId
        param.uid = uid
        HttpUtil.getInstance().apiService
            .delHavMat(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view.delSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /**
     * 审核havmat资讯
     */
    fun auditHavMat(havMatId:String? = "", uid:String?){
        val param = ParamHavMatAuditEntity()
        param.havMatId = havMatId
        param.uid = uid
        // auditStatus is always sent as 0, and callers cannot choose another value.
        param.auditStatus = 0
        HttpUtil.getInstance().apiService
            .auditHavMat(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view.auditSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 举报havmat资讯
     */
    fun shieldOrReport(havMatId:String? = "", uid:String?){
        val param = ParamShieldOrReport()
        // The item id goes into the generic bizId field, and opType and bizType are both fixed at
        // 0.
        param.bizId = havMatId
        param.uid = uid
        param.opType = 0
        param.bizType = 0
        HttpUtil.getInstance().apiService
            .shieldOrReport(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view.reportSuccess()
                    }

                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 举报havmat资讯（grab接口）
     */
    fun grabShieldOrReport(havMatId:String? = "", uid:String?){
        // Builds exactly the same parameters as shieldOrReport and differs only in the apiService
        // endpoint it calls. Both report back through reportSuccess.
        val param = ParamShieldOrReport()
        param.bizId = havMatId
        param.uid = uid
        param.opType = 0
        param.bizType = 0
        HttpUtil.getInstance().apiService
            .grabShieldOrReport(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view.reportSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 行业资讯点赞
     */
    fun likeCategoryData(dataId:String? = "", uid:String?, actionType:Int = 0){
        // Same shape as likeMats, but keyed by dataId in a ParamCategory and sent to the category
        // endpoint. Its result also reaches no view method.
        val param = ParamCategory()
        param.dataId = dataId
        param.uid = uid
        param.actionType = actionType

        HttpUtil.getInstance().apiService
            .likeCategoryData(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 行业资讯评论
     */
    fun categoryDoComment(dataId:String? = "", uid:String?, content:String = ""){
        val param = ParamCategory()
        param.dataId = dataId
        param.uid = uid
        param.content = content

        // Posted through clDoComment, and success reuses commentSuccess, the same callback as
        // havMatDoComment.
        HttpUtil.getInstance().apiService
            .clDoComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }

    /**
     * 获取行业资讯详情
     */
    fun categoryDataInfo(dataId:String? = "", uid:String?){
        val param = ParamCategory()
        param.dataId = dataId
        param.uid = uid
        HttpUtil.getInstance().apiService
            .clDataInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<CircleClassifyEntity>() {
                override fun onNextImpl(t: CircleClassifyEntity?) {
                    if (isViewAttached) {
                        // A null entity is dropped here, whereas havMatInfo forwards null to the
                        // view.
                        if (t!=null) {
                            // The category detail is copied field by field into a HavMatEntity so
                            // the view can render it through the same havMatInfo callback. If id,
                            // uid, nickName or avatarUrl is null, Kotlin's toString turns it into
                            // the text "null".
                            val entity = HavMatEntity()
                            entity.id = t.id.toString()
                            entity.uid = t.uid.toString()
                            entity.nickName = t.nickName.toString()
                            entity.avatarUrl = t.avatarUrl.toString()
                            entity.createTime = t.createTime
                            entity.content = t.content
                            entity.hasGood = t.isHasGood
                            entity.commentCnt = t.commentCnt
                            entity.goodCnt = t.goodCnt
                            entity.images = t.images
                            view.havMatInfo(entity)
                        }
                    }
                }

                // Mirrors havMatInfo's failure handling, except that the empty state is triggered
                // by code 148 instead of 139.
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                        if (148==code) {
                            view.showEmpty()
                        }
                    }
                }

                // Unlike havMatInfo, a transport error here does not call showError, so the screen
                // stays as it was.
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 获取行业资讯评论列表
     */
    fun categoryComments(page: Int = 0,dataId:String? = "",uid:String?,bufferTime:String?){
        // The default page here is 0, while hasMatComments defaults to 1, so callers that rely on
        // the defaults start from different page numbers. Page size is again 10, and bufferTime
        // has no default.
        val param = ParamCategoryPage()
        param.dataId = dataId
        param.uid = uid
        param.pageNum = page
        param.pageSize = 10
        param.bufferTime = bufferTime
        HttpUtil.getInstance().apiService
            .categoryComments(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(t: List<CircleCommentEntity>?) {
                    if (isViewAttached) {
                        // Results go to the same hasMatComments callback as the havMat comment
                        // list, so the view fills one list from both sources.
                        view.hasMatComments(t)
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 删除资源
     */
    fun delCircleResource(operateId: String? = "", operateType: Int = 0,uid:String?,hasGrab:Boolean = false){
        // operateId, operateType, uid and hasGrab are passed through unchanged with their defaults
        // of empty string, 0 and false.
        val del = ParamResDel()
        del.operateId = operateId
        del.operateType = operateType
        del.uid = uid
        del.hasGrab = hasGrab
        HttpUtil.getInstance().apiService
            .delCircleResource(del)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String) {
                    if (isViewAttached) {
                        view.delSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 是否有认证用户
     */
    fun hasRealUser(operateId: String? = "", operateType: Int = 0,uid:String?,hasGrab:Boolean = false){
        // Builds the same ParamResDel as delCircleResource with identical defaults, but calls the
        // hasRealUser endpoint and expects a HasRealUser result.
        val del = ParamResDel()
        del.operateId = operateId
        del.operateType = operateType
        del.uid = uid
        del.hasGrab = hasGrab
        HttpUtil.getInstance().apiService
            .hasRealUser(del)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<HasRealUser>() {
                override fun onNextImpl(t: HasRealUser) {
                    if (isViewAttached) {
                        // The result is handed to the view as it is. Errors are ignored, so the
                        // view gets no answer when the request fails.
                        view.hasRealUser(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * havMat删评论
     */
    fun havMatDelComment(commentId:String? = "",uid:String?){
        val param = ParamCommentReplyEntity()
        // Only commentId and uid are sent; no item id is included in the request.
        param.commentId = commentId
        param.uid = uid

        HttpUtil.getInstance().apiService
            .havMatDelComment(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        // Uses delCommentSuccess rather than delSuccess, so the view can tell a
                        // removed comment from a removed item.
                        view.delCommentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })

    }

}
