/*
 * Sends like, comment, detail, comment-page, delete, shield, report, reply and collect requests
 * for several kinds of content to the server, and hands the results to a
 * ClassifyDynamicDetailView. Every method follows the same path: fill a request parameter object
 * from its arguments, call the matching apiService method on HttpUtil's singleton, run the call on
 * the RxJava io scheduler, and deliver the result on the Android main thread to an anonymous
 * BaseRxObserver3. The presenter holds no state of its own; the only shared object is the view
 * inherited from BasePresenter. Every callback that touches the view first checks isViewAttached,
 * so a response that arrives after the view has detached is dropped. The methods are independent
 * and can be called in any order.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ClubTopic
import com.seltavex.topeducation.business.HotSpotTopicListEntity
import com.seltavex.topeducation.business.ImageEntity
import com.seltavex.topeducation.business.ParamArticle
import com.seltavex.topeducation.business.ParamCategory
import com.seltavex.topeducation.business.ParamCategoryPage
import com.seltavex.topeducation.business.ParamClassifyData
import com.seltavex.topeducation.business.ParamClubTopic
import com.seltavex.topeducation.business.ParamClubTopicLike
import com.seltavex.topeducation.business.ParamClubTopicPage
import com.seltavex.topeducation.business.ParamColect
import com.seltavex.topeducation.business.ParamComment
import com.seltavex.topeducation.business.ParamCommentReplyEntity
import com.seltavex.topeducation.business.ParamDelComment
import com.seltavex.topeducation.business.ParamHotSpotLikeEntity
import com.seltavex.topeducation.business.ParamPageCommentEntity
import com.seltavex.topeducation.business.ParamReplyEntity
import com.seltavex.topeducation.business.ParamResDel
import com.seltavex.topeducation.business.ParamShieldOrReport
import com.seltavex.topeducation.business.ParamVideoId
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.ClassifyDynamicDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassifyArticleDetailPresenter : BasePresenter<ClassifyDynamicDetailView>() {

    /**
     * 点赞
     */
    fun likeCategoryData(dataId: String? = "", uid: String?, actionType: Int = 0) {
        // dataId defaults to an empty string when the caller omits it, and that empty value is
        // sent as it is. Here the like target is carried in dataId, whereas the hotspot and club
        // variants put the same argument into bizId and topicId.
        val category = ParamCategory()
        category.dataId = dataId
        category.uid = uid
        category.actionType = actionType
        // subscribeOn moves the network call off the caller's thread, and observeOn brings the
        // callbacks back to the main thread so they may touch the view. Removing either line would
        // run network work or UI work on the wrong thread.
        HttpUtil.getInstance().apiService.likeCategoryData(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    // A successful like produces no view callback, so any like count or icon shown
                    // on screen is not updated from this response.
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 热点点赞
     */
    fun hotspotLikeArticle(dataId: String? = "", uid: String?, actionType: Int = 0) {
        // Same flow as likeCategoryData, but the target goes into bizId of a
        // ParamHotSpotLikeEntity and the hotspot endpoint is called. actionType is passed through
        // unchanged and defaults to 0.
        val entity = ParamHotSpotLikeEntity()
        entity.bizId = dataId
        entity.uid = uid
        entity.actionType = actionType
        HttpUtil.getInstance().apiService.hotspotLikeArticle(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 社团点赞
     */
    fun clubLike(dataId: String = "", uid: String?, actionType: Int = 0) {
        // For clubs the target id is a non-null String that defaults to empty, and it is stored as
        // topicId.
        val like = ParamClubTopicLike()
        like.topicId = dataId
        like.uid = uid
        like.actionType = actionType
        HttpUtil.getInstance().apiService.clubLike(like)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 图文 评论
     */
    fun categoryDoComment(dataId: String? = "", uid: String?, content: String? = "") {
        // The comment text is sent unchanged, with no trimming or empty check here, so an empty or
        // null content reaches the request as given.
        val category = ParamCategory()
        category.dataId = dataId
        category.uid = uid
        category.content = content
        HttpUtil.getInstance().apiService.clDoComment(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    // commentSuccess is shared by all three comment methods, so the call itself
                    // does not tell the view which kind of content was commented on.
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.commentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 社团 评论
     */
    fun clubDoComment(dataId: String? = "", uid: String?, content: String? = "") {
        // Club comments use ParamComment with topicId, unlike the ParamCategory used for
        // picture-text and hotspot comments.
        val comment = ParamComment()
        comment.topicId = dataId
        comment.uid = uid
        comment.content = content
        HttpUtil.getInstance().apiService.clubDoComment(comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.commentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 资讯 评论
     */
    fun hotspotArticleDoComment(dataId: String? = "", uid: String?, content: String? = "") {
        val category = ParamCategory()
        // The hotspot id is placed in bizId of a ParamCategory, while categoryDoComment fills
        // dataId on the same type. The two methods differ only in which field carries the id and
        // which endpoint is called.
        category.bizId = dataId
        category.uid = uid
        category.content = content
        HttpUtil.getInstance().apiService.hotspotArticleDoComment(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.commentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 图文 详情
     */
    fun categoryDataInfo(dataId: String? = "", uid: String?) {
        // Loads one picture-text item. The video, club and article detail methods return the same
        // CircleClassifyEntity through the same dyInfo callback, so the view has one rendering
        // path for all four.
        val category = ParamCategory()
        category.dataId = dataId
        category.uid = uid
        HttpUtil.getInstance().apiService.clDataInfo(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<CircleClassifyEntity>() {
                    // A null body is ignored, so dyInfo never receives null.
                    override fun onNextImpl(t: CircleClassifyEntity?) {
                        if (isViewAttached() && t != null) {
                            view.dyInfo(t)
                        }
                    }

                    // super.onDataFail runs first, so whatever the base observer does for a failed
                    // response happens before the extra handling here.
                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        // The toast and the switch to the empty state both require a non-null
                        // message. A failure with code 148 but a null msg shows neither.
                        if (isViewAttached() && msg != null) {
                            ToastUtils.showShort(msg)
                            // Only code 148 turns the page into its empty state; any other failing
                            // code just shows the message. For example, code 148 with msg "x"
                            // toasts "x" and then calls showEmpty, while code 7 with msg "x" only
                            // toasts.
                            if (148 == code) {
                                view.showEmpty()
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 视频详情
     */
    fun getDataVideoInfo(dataId: String? = "", uid: String?, mobileId: String?) {
        // Video details use ParamClassifyData, which carries mobileId in addition to dataId and
        // uid. The failure handling matches categoryDataInfo.
        val data = ParamClassifyData()
        data.dataId = dataId
        data.uid = uid
        data.mobileId = mobileId
        HttpUtil.getInstance().apiService.getDataVideoInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<CircleClassifyEntity>() {
                    override fun onNextImpl(t: CircleClassifyEntity?) {
                        if (isViewAttached() && t != null) {
                            view.dyInfo(t)
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (isViewAttached() && msg != null) {
                            ToastUtils.showShort(msg)
                            if (148 == code) {
                                view.showEmpty()
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 获取选集、每个视频内容
     */
    fun queryEpisode(dataId: String? = "") {
        // The episode list is requested by a single id placed in ParamVideoId.id.
        val id = ParamVideoId()
        id.id = dataId
        HttpUtil.getInstance().apiService.queryEpisode(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleClassifyEntity>>() {
                    // A non-null list, even an empty one, is passed to queryEpisode; a null body
                    // is skipped.
                    override fun onNextImpl(t: List<CircleClassifyEntity>?) {
                        if (isViewAttached() && t != null) {
                            view.queryEpisode(t)
                        }
                    }

                    // This is the only error callback in the class that logs. It writes the
                    // message to the error log after a fixed prefix of equals signs.
                    override fun onErrorImpl(errorMessage: String?) {
                        LogUtils.e("=================" + errorMessage)
                    }
                })
    }


    /**
     * 社团详情
     */
    fun clubTopicInfo(id: String?, uid: String?) {
        // id is stored as topicId and has no default value, so callers must always pass it.
        val topic = ParamClubTopic()
        topic.topicId = id
        topic.uid = uid
        HttpUtil.getInstance().apiService.clubTopicDetails(topic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<ClubTopic>() {
                    // The club topic is copied field by field into a CircleClassifyEntity so the
                    // view can reuse dyInfo. topic becomes title, topicSupp becomes content,
                    // userName becomes nickName and userImg becomes avatarUrl.
                    override fun onNextImpl(t: ClubTopic?) {
                        if (isViewAttached() && t != null) {
                            val entity = CircleClassifyEntity()
                            entity.title = t.topic
                            entity.content = t.topicSupp
                            entity.uid = t.uid
                            entity.images = t.images
                            entity.commentCnt = t.commentCnt
                            entity.goodCnt = t.goodCnt
                            entity.createTime = t.createTime
                            // hasGood on the topic maps to isHasGood on the entity. Fields not set
                            // here keep the entity's defaults; for example, id is never copied in
                            // this method.
                            entity.isHasGood = t.hasGood
                            entity.nickName = t.userName
                            entity.avatarUrl = t.userImg

                            view.dyInfo(entity)
                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (isViewAttached() && msg != null) {
                            ToastUtils.showShort(msg)
                            // As in the other detail loads, code 148 leads to showEmpty only when
                            // msg is non-null.
                            if (148 == code){
                                view.showEmpty()
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {
                    }
                })
    }


    /**
     * 热点文章详情
     */
    fun articleInfo(articleId: String? = "", uid: String?) {
        // The article id goes into articleId of ParamCategory, a third id field on the same
        // parameter type alongside dataId and bizId.
        val category = ParamCategory()
        category.articleId = articleId
        category.uid = uid
        HttpUtil.getInstance().apiService.articleInfo(category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<HotSpotTopicListEntity>() {
                    override fun onNextImpl(t: HotSpotTopicListEntity?) {
                        if (isViewAttached() && t != null) {
                            val entity = CircleClassifyEntity()
                            // Null content and createTime are replaced by empty strings, so the
                            // entity never holds null in those two fields. title, commentCnt and
                            // the other copied fields are taken as they are.
                            entity.content = t.content ?: ""
                            entity.id = t.id
                            entity.title = t.title
                            entity.commentCnt = t.commentCnt
                            // articleSource fills nickName, so the article's source appears where
                            // a user name appears for the other content kinds.
                            entity.nickName = t.articleSource
                            entity.goodCnt = t.goodCnt
                            entity.createTime = t.createTime ?: ""
                            entity.isHasGood = t.hasGood

                            // When images is null, the entity's images are left at their default.
                            // Otherwise each element becomes the cdnUrl of a new ImageEntity, in
                            // order.
                            if (t.images != null) {
                                val list = ArrayList<ImageEntity>()
                                for (s in t.images!!) {
                                    // This entity shadows the outer CircleClassifyEntity only
                                    // inside the loop body, and each pass creates a new
                                    // ImageEntity.
                                    val entity = ImageEntity()
                                    entity.cdnUrl = s
                                    list.add(entity)
                                }

                                // Outside the loop, entity again refers to the
                                // CircleClassifyEntity, so this line assigns the converted list to
                                // it. For example, two URLs produce a list of two ImageEntity
                                // objects in the same order.
                                entity.images = list
                            }

                            view.dyInfo(entity)

                        }
                    }

                    override fun onDataFail(code: Int, msg: String?) {
                        super.onDataFail(code, msg)
                        if (isViewAttached() && msg != null) {
                            ToastUtils.showShort(msg)
                            // Article details also treat code 4 as empty, unlike the other detail
                            // loads, which check only 148.
                            if (148 == code || 4 == code) {
                                view.showEmpty()
                            }
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 社团评论
     */
    fun clueTopicCommentList(page: Int = 0, dataId: String? = "", uid: String?, bufferTime: String?) {
        // All page requests share one shape: a page index, a fixed page size of 10, and a
        // bufferTime passed through unchanged. page defaults to 0, so page=3 sends pageNum=3 and
        // pageSize=10.
        val pageParam = ParamClubTopicPage()
        pageParam.topicId = dataId
        pageParam.uid = uid
        pageParam.pageNum = page
        pageParam.pageSize = 10
        pageParam.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.topicDetailComments(pageParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    // Unlike the detail callbacks, the list is forwarded even when null, so
                    // hasMatComments must accept a null list.
                    override fun onNextImpl(t: List<CircleCommentEntity>?) {
                        if (isViewAttached()) {
                            view.hasMatComments(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 图文评论
     */
    fun categoryComments(page: Int = 0, dataId: String? = "", uid: String?, bufferTime: String?) {
        // Same paging rules as clueTopicCommentList, with the id in dataId and the picture-text
        // endpoint.
        val pageParam = ParamCategoryPage()
        pageParam.dataId = dataId
        pageParam.uid = uid
        pageParam.pageNum = page
        pageParam.pageSize = 10
        pageParam.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.categoryComments(pageParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    override fun onNextImpl(t: List<CircleCommentEntity>?) {
                        if (isViewAttached()) {
                            view.hasMatComments(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }



    /**
     * 资讯评论
     */
    fun hotspotArticleComments(page: Int = 0, dataId: String? = "", uid: String?, bufferTime: String?) {
        val pageParam = ParamCategoryPage()
        // Hotspot comment pages put the id into articleId of ParamCategoryPage instead of dataId.
        // All three comment-page methods report through hasMatComments.
        pageParam.articleId = dataId
        pageParam.uid = uid
        pageParam.pageNum = page
        pageParam.pageSize = 10
        pageParam.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.hotspotArticleComments(pageParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    override fun onNextImpl(t: List<CircleCommentEntity>?) {
                        if (isViewAttached()) {
                            view.hasMatComments(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 删除
     */
    fun delCircleResource(operateId: String? = "", operateType: Int = 0, uid: String?) {
        // operateId and operateType are sent as given, with operateType defaulting to 0. This
        // class attaches no meaning to either value.
        val del = ParamResDel()
        del.operateId = operateId
        del.operateType = operateType
        del.uid = uid
        HttpUtil.getInstance().apiService.delCircleResource(del)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    // The handler parameter is declared as a non-null String here, unlike the
                    // nullable String in most other handlers.
                    override fun onNextImpl(t: String) {
                        if (isViewAttached()) {
                            view.delSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 社团删除
     */
    fun deleteTopic(articleId: String? = "", uid: String?) {
        // articleId is stored as topicId, so this request identifies a club topic by that id
        // whatever the parameter is called.
        val topic = ParamClubTopic()
        topic.topicId = articleId
        topic.uid = uid
        HttpUtil.getInstance().apiService.deleteTopic(topic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String) {
                        if (isViewAttached()) {
                            view.delSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 资讯删除
     */
    fun delArticle(articleId: String = "", uid: String) {
        // Both parameters are non-null Strings, so a caller holding a nullable uid must resolve it
        // before calling.
        val article = ParamArticle()
        article.articleId = articleId
        article.uid = uid
        HttpUtil.getInstance().apiService.delArticle(article)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String) {
                        if (isViewAttached()) {
                            // delSuccess is shared by the three delete methods, so the view must
                            // itself track which delete it started.
                            view.delSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 屏蔽
     */
    fun grabShieldOrReport(havMatId: String? = "", uid: String?, bizType: Int = 0) {
        // havMatId is stored as bizId and opType is set to 0. bizType is passed through and
        // defaults to 0.
        val report = ParamShieldOrReport()
        report.bizId = havMatId
        report.uid = uid
        report.opType = 0
        report.bizType = bizType
        HttpUtil.getInstance().apiService.grabShieldOrReport(report)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.sheiedSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 举报
     */
    fun optShieldOrReport(havMatId: String? = "", uid: String?, bizType: Int = 0) {
        // Builds the same ParamShieldOrReport as grabShieldOrReport, with opType 0, and differs
        // only in the endpoint called.
        val report = ParamShieldOrReport()
        report.bizId = havMatId
        report.uid = uid
        report.opType = 0
        report.bizType = bizType
        HttpUtil.getInstance().apiService.optShieldOrReport(report)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            // A successful report also goes to sheiedSuccess, the same callback
                            // used for shielding.
                            view.sheiedSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 图文回复评论
     */
    fun categoryDoReply(commentId: String? = "", uid: String?, content: String?) {
        // A reply is addressed by commentId. content is nullable with no default, so it must be
        // passed explicitly.
        val entity = ParamCommentReplyEntity()
        entity.commentId = commentId
        entity.uid = uid
        entity.content = content
        HttpUtil.getInstance().apiService.categoryDoReply(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }



    /**
     * 资讯 删除 评论
     */
    fun hotspotDelComment(commentId: String? = "", uid: String?) {
        // Hotspot comment deletion reuses ParamCommentReplyEntity with only commentId and uid set;
        // content is left unset.
        val entity = ParamCommentReplyEntity()
        entity.commentId = commentId
        entity.uid = uid
        HttpUtil.getInstance().apiService.hotspotDelComment(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.delCommentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 删除 社团评论
     */
    fun deleteTopicComment(commentId: String? = "", uid: String?) {
        // Club comment deletion uses ParamDelComment instead. All three comment deletes report
        // through delCommentSuccess.
        val comment = ParamDelComment()
        comment.commentId = commentId
        comment.uid = uid
        HttpUtil.getInstance().apiService.deleteTopicComment(comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.delCommentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 图文 删除 评论
     */
    fun categoryDelComment(commentId: String? = "", uid: String?) {
        val entity = ParamCommentReplyEntity()
        entity.commentId = commentId
        entity.uid = uid
        HttpUtil.getInstance().apiService.categoryDelComment(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.delCommentSuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 图文 获取评论回复
     */
    fun categoryCommentReplies(page: Int = 0, commentId: String? = "", uid: String?, bufferTime: String?) {
        // Replies are paged like comments: pageSize is fixed at 10, and the page index and
        // bufferTime are forwarded, so page 1 sends pageNum 1.
        val entity = ParamPageCommentEntity()
        entity.commentId = commentId
        entity.uid = uid
        entity.pageNum = page
        entity.pageSize = 10
        entity.bufferTime = bufferTime
        HttpUtil.getInstance().apiService.categoryCommentReplies(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<List<CircleCommentEntity>>() {
                    // The reply list, possibly null, goes to categoryCommentReplies rather than
                    // hasMatComments, so replies and top-level comments reach the view separately.
                    override fun onNextImpl(t: List<CircleCommentEntity>?) {
                        if (isViewAttached()) {
                            view.categoryCommentReplies(t)
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


    /**
     * 图文 删除 回复
     */
    fun delReply(uid: String?, replyId: String?) {
        // Unlike the other methods, uid comes first in the parameter list and the reply id second,
        // so positional callers must keep that order.
        val entity = ParamReplyEntity()
        entity.uid = uid
        entity.replyId = replyId
        HttpUtil.getInstance().apiService.categoryDelReply(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {
                            view.delReplySuccess()
                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }

    /**
     * 收藏
     */
    fun collectVideo(dataId: String? = "", uid: String?, actionType: Int = 0, mobileId: String?) {
        // The collect target goes into bizId together with mobileId and actionType, which defaults
        // to 0.
        val colect = ParamColect()
        colect.bizId = dataId
        colect.uid = uid
        colect.mobileId = mobileId
        colect.actionType = actionType
        HttpUtil.getInstance().apiService.collectVideo(colect)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseRxObserver3<String>() {
                    // As with the likes, a successful collect causes no view callback.
                    override fun onNextImpl(t: String?) {
                        if (isViewAttached()) {

                        }
                    }

                    override fun onErrorImpl(errorMessage: String?) {

                    }
                })
    }


}
