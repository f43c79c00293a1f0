/*
 * Drives a resource detail screen: it loads the resource and its comments and replies, posts
 * comments, replies, likes and click counts, and uploads and sets an image. Every method builds a
 * request entity (ParamResEntity, ParamUpFind, ParamArticleCommentEntity, ParamResCommentEntity,
 * ParamCircle or a multipart form), calls HttpUtil's apiService, subscribes on the io scheduler
 * and observes on the Android main thread. Results reach CircleResDetailView only after an
 * isViewAttached() check. The four comment, reply and click requests also pass through
 * RxLifecycleUtil.bindLifecycle(lifecycle) via `as`, and the other requests subscribe directly.
 * Failure feedback appears only in upFindDiscovery and uploadImg, which show the server message as
 * a toast in onDataFail.
 */
package com.seltavex.topeducation.persenter

import com.blankj.utilcode.util.ToastUtils
import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.communitycircle.bean.ParamArticleCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle
import com.seltavex.topeducation.business.communitycircle.bean.ParamResCommentEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamResEntity
import com.seltavex.topeducation.business.communitycircle.bean.ParamUpFind
import com.seltavex.topeducation.business.communitycircle.bean.ResInfoEntity
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.RxLifecycleUtil
import com.seltavex.topeducation.view.CircleResDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class CircleResDetailPresenter : BasePresenter<CircleResDetailView>() {

    /** 获取文章详情  */
    fun getResInfo(id: String?, uid: String? = "") {
        val entity = ParamResEntity()
        entity.id = id
        entity.uid = uid
        HttpUtil.getInstance().apiService.getResInfo(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<ResInfoEntity>() {
                override fun onNextImpl(entity: ResInfoEntity?) {
                    if (isViewAttached() && view != null) {
                        view?.getArticleInfo(entity)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /**
     * The id argument is sent as bizId, together with uid and bizType (default 0), in a
     * ParamUpFind.
     */
    fun upFindDiscovery(id: String?, uid: String? = "",bizType: Int=0) {
        val find = ParamUpFind()
        find.bizId = id
        find.uid = uid
        find.bizType=bizType

        HttpUtil.getInstance().apiService.upFindDiscovery(find)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached() && view != null) {
                        // The success toast appears only while a view is attached, but the failure
                        // toast in onDataFail below is shown without that check.
                        ToastUtils.showShort("上发现成功")
                    }
                }
                override fun onDataFail(code: Int, msg: String?) {
                    // super.onDataFail runs first, so the base observer's own failure handling
                    // happens before the message is toasted.
                    super.onDataFail(code, msg)
                    ToastUtils.showShort(msg)
                }
                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
    /** 论坛点赞、收藏   */
    fun resLikeRes(id: String?, uid: String? = "",actionType:Int=0,goodType:Int=0) {
        val entity = ParamResEntity()
        entity.id = id
        entity.uid = uid
        entity.actionType=actionType
        entity.goodType=goodType
        HttpUtil.getInstance().apiService.resLikeRes(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached() && view != null) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /** 点击量与阅读量增加统计   */
    fun circleResClick(id: String?) {
        val entity = ParamResEntity()
        // Only the resource id is set, so no uid travels with the click count.
        entity.id = id

        HttpUtil.getInstance()
            .apiService.circleResClick(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                }
                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 直接 评论
     */
    fun resDoComment(id: String?, uid: String?,content:String?) {
        val entity = ParamResEntity()
        entity.id=id
        entity.uid=uid
        entity.content=content
        HttpUtil.getInstance()
            .apiService.resDoComment(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached() && view != null) {
                        // Only a no-argument commentSuccess signal reaches the view; the response
                        // string is not forwarded.
                        view.commentSuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /** 评论回复   */
    fun resDoReply(commentId: String?, uid: String?,content:String?) {
        val entity = ParamResEntity()
        // A reply targets a comment, so the id goes into commentId instead of id; replySuccess is
        // the matching callback.
        entity.commentId=commentId
        entity.uid=uid
        entity.content=content
        HttpUtil.getInstance()
            .apiService.resDoReply(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached() && view != null) {
                        view.replySuccess()
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }
    /** 获取论坛回复列表    */
    fun getCircleReplies(page: Int = 0, commentId: String?, uid: String?,bufferTime:String?="") {
        val entity = ParamArticleCommentEntity()
        entity.commentId=commentId
        entity.uid=uid
        entity.pageNum=page
        // bufferTime is copied only when it is non-null. With the default "", entity.bufferTime
        // becomes "", while an explicit null leaves the entity's own value in place.
        bufferTime?.apply {
           entity.bufferTime=bufferTime
        }
        // pageSize is fixed at 10 whatever page the caller asks for; page defaults to 0.
        entity.pageSize=10
        HttpUtil.getInstance()
            .apiService.getCircleReplies(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object :
            BaseRxObserver3<List<CircleCommentEntity>>() {
            override fun onNextImpl(list: List<CircleCommentEntity>?) {
                if (isViewAttached() && view != null) {
                    view?.getReplies(list)
                }
            }

            override fun onErrorImpl(errorMessage: String?) {
            }

        })
    }

    /**
     * 获取文章评论
     */
    fun getResComments(page: Int = 0, id: String?, uid: String?,bufferTime:String?="",resType:Int=0) {
        val entity = ParamResCommentEntity()
        entity.id=id
        entity.uid=uid
        // resType defaults to 0 and is sent alongside id and uid. Paging and bufferTime follow the
        // same rules as getCircleReplies above.
        entity.resType=resType
        entity.pageNum=page
        bufferTime?.apply {
            entity.bufferTime=bufferTime
        }
        entity.pageSize=10
        HttpUtil.getInstance()
            .apiService.getResComments(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtil.bindLifecycle(lifecycle))
            .subscribe(object :
                BaseRxObserver3<List<CircleCommentEntity>>() {
                override fun onNextImpl(list: List<CircleCommentEntity>?) {
                    if (isViewAttached() && view != null) {
                        view?.getComments(list)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }

            })
    }

    /** 圈子点赞   */
    fun circleLikeComment(id: String?, uid: String? = "",actionType:Int=0) {
        val circle = ParamCircle()
        // The id argument is sent as commentId, not id, so this request likes a comment rather
        // than the resource itself.
        circle.commentId = id
        circle.uid = uid
        circle.actionType=actionType
        HttpUtil.getInstance().apiService.circleLikeComment(circle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached() && view != null) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 修改文章图片
     */
    fun modifyRes(bizId: String?, uid: String? = "", fileImg: String? ="") {
        val entity = ParamResEntity()
        // bizId, uid and fileImg go out together in one ParamResEntity; fileImg defaults to "".
        entity.bizId =bizId
        entity.uid = uid
        entity.fileImg=fileImg
        HttpUtil.getInstance().apiService.modifyRes(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String>() {
                override fun onNextImpl(entity: String?) {
                    if (isViewAttached() && view != null) {
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    /**
     * 上传文章图片
     */
    fun uploadImg(filePath: String?, uid: String?) {
        // File(filePath) only wraps the path, so an absent file does not fail here but when the
        // multipart body is built or sent.
        val file = File(filePath)
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val imageBody: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
        builder.addFormDataPart("file", file.getName(), imageBody)
        builder.addFormDataPart("bizType", "1")
        builder.addFormDataPart("uid", uid)
        HttpUtil.getInstance()
            .apiService.uploadFile(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<UploadImgEntity>() {
                override fun onNextImpl(t: UploadImgEntity?) {
                    if (isViewAttached()) {
                        // t?.run forwards the upload result only when it is non-null, so the
                        // view's uploadImg never receives null.
                        t?.run {
                            view?.uploadImg(this)
                        }
                    }

                }
                override fun onDataFail(code: Int, msg: String?) {
                    super.onDataFail(code, msg)
                    // The server message is toasted only when it is non-null, after
                    // super.onDataFail has run.
                    msg?.run {
                        ToastUtils.showShort(this)
                        if (isViewAttached()) {

                        }
                    }
                }
                override fun onErrorImpl(errorMessage: String?) {

                }
            })

    }


}
