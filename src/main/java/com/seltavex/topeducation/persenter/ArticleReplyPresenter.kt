/*
 * Sends comment and reply requests about a news article for an ArticleReplyView. These cover
 * listing the replies to a comment, posting a reply, liking a comment or the news item, and
 * deleting replies or comments. Each method fills a fresh ParamArticleComment with only the fields
 * its endpoint reads, runs the call on the IO scheduler and observes it on the main thread. On
 * success most methods notify the view through a callback specific to the action, and every
 * onErrorImpl here is empty, so failures never reach the view.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.article.bean.ArticleCommentEntity
import com.seltavex.topeducation.business.article.bean.ParamArticleComment
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.ArticleReplyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ArticleReplyPresenter : BasePresenter<ArticleReplyView>() {
    //     获取评论回复列表
    fun getNewsReplies(comment_id: String?,uid:String?) {

        // uid and commentId name the requesting user and the comment whose replies are listed. The
        // other request fields stay at their defaults.
        val paramArticleComment = ParamArticleComment()
        paramArticleComment.uid = uid
        paramArticleComment.commentId = comment_id
        HttpUtil.getInstance().getApiService()
            .getNewsReplies(paramArticleComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ArticleCommentEntity>>() {
                public override fun onNextImpl(t: List<ArticleCommentEntity>) {
                    if (isViewAttached()&&view!=null) {
                        // The replies are delivered through get_news_comments only while the view
                        // is attached and non-null.
                        view.get_news_comments(t)
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    //评论或者回复文章
    fun insertNewsReply(comment_id: String?, content: String?, user_id: String?) {

        // The reply targets comment_id and carries the content text exactly as given; nothing here
        // trims it or checks its length.
        val paramArticleComment = ParamArticleComment()
        paramArticleComment.commentId = comment_id
        paramArticleComment.uid = user_id
        paramArticleComment.content = content

        HttpUtil.getInstance().getApiService()
            .newsDoReply(paramArticleComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                // The returned string is not read. The view learns only that the reply succeeded,
                // through insertSuccess.
                public override fun onNextImpl(t: String?) {
                    if (isViewAttached()&&view!=null) {
                        view.insertSuccess()
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    //    点击点赞
    fun newsLikeComment(user_id: String?, actionType:Int =0, comment_id: String?) {
        // actionType has a default but comment_id comes after it, so a caller that omits
        // actionType must pass comment_id by name. Unless overridden, actionType 0 is sent.
        val paramArticleComment = ParamArticleComment()
        paramArticleComment.actionType = actionType
        paramArticleComment.uid = user_id
        paramArticleComment.commentId = comment_id
        HttpUtil.getInstance().getApiService()
            .newsLikeComment(paramArticleComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String?>>() {
                // This like endpoint is observed with the ResultEntity wrapper. Its payload is not
                // read, and goodSuccess only signals that the call completed.
                public override fun onNextImpl(t: ResultEntity<String?>) {
                    if (isViewAttached()&&view!=null) {
                        view.goodSuccess()
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }


//    多级评论删除
    fun newDelReply( user_id: String?,replyId: String?) {
        val paramArticleComment = ParamArticleComment()
        paramArticleComment.uid = user_id
        // Deleting a nested reply is keyed by replyId rather than commentId, so the id given here
        // must be the reply's own id.
        paramArticleComment.replyId = replyId
        HttpUtil.getInstance().getApiService()
            .newDelReply(paramArticleComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                public override fun onNextImpl(t: String?) {
                    if (isViewAttached()&&view!=null) {
                        view.delCommentAnswerSuccess()
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

//    评论删除

    fun newsDelComment(user_id: String?,comment_id: String?) {
        val paramArticleComment = ParamArticleComment()
        paramArticleComment.uid = user_id
        // Deleting a whole comment is keyed by commentId. Success is reported through delSuccess,
        // which is a separate callback from the delCommentAnswerSuccess used for reply deletion.
        paramArticleComment.commentId = comment_id

        HttpUtil.getInstance().getApiService()
            .newsDelComment(paramArticleComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<String?>() {
                public override fun onNextImpl(t: String?) {
                    if (isViewAttached()&&view!=null) {
                        view.delSuccess()
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

//    新闻点赞
    fun newLikeNews(user_id: String?, news_id: String?,actionType:Int=0) {
        val paramArticleComment = ParamArticleComment()
        paramArticleComment.uid = user_id
        // Liking the news item itself sets newsId instead of commentId, and actionType defaults to
        // 0 as in newsLikeComment.
        paramArticleComment.newsId = news_id
        paramArticleComment.actionType = actionType

        HttpUtil.getInstance().getApiService()
            .newLikeNews(paramArticleComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String?>>() {
                public override fun onNextImpl(t: ResultEntity<String?>) {
                    if (isViewAttached()) {
                        view
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

}
