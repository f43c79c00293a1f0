/*
 * Runs the home screen's network calls: the user's column labels, paged hot articles, a city
 * update, share tracking, the share status and daily share material, and forwarding a chat
 * message. Every method builds a parameter object, calls one HttpUtil API method on the IO
 * scheduler and observes the result on the main thread. Results the screen needs go to
 * HomeFragView only while the view is attached, and several calls ignore their reply. msgReceive
 * is the one method that subscribes with BaseRxObserver over a ResultEntity<String>; the rest use
 * BaseRxObserver3.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.HasShareEntity
import com.seltavex.topeducation.business.ParamDailyShare
import com.seltavex.topeducation.business.ParamPageArticle
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.article.bean.ColumnLabel
import com.seltavex.topeducation.business.article.bean.ParamColumnLabel
import com.seltavex.topeducation.business.chat.bean.ChatRobotEntity
import com.seltavex.topeducation.business.login.bean.ParamUserInfo
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.HomeFragView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeFragPresenter : BasePresenter<HomeFragView>() {
    /**
     * Loads the column labels for uid; the list goes to getLabList, and any error goes to
     * showError.
     */
    fun myColumns(uid:String?) {
        val l =ParamColumnLabel()
        l.uid=uid
        HttpUtil.getInstance().apiService
            .myColumns(l)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ColumnLabel>>() {

                override fun onNextImpl(t: List<ColumnLabel>) {
                    // Besides isViewAttached, this also checks view for null before calling it.
                    if (isViewAttached && view != null) {
                        view.getLabList(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached) {
                        view.showError()
                    }
                }

            })
    }

    /**
     * 设置城市
     */
    fun modifyUserLocation(uid:String?,province:String?,city:String?){
        // Only uid and city are placed in the request, with city written to the location field.
        val u =ParamUserInfo()
        u.uid=uid
        u.location=city
        HttpUtil.getInstance().apiService
            .modifyUserLocation(u)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(t: String?) {
                    if (isViewAttached) {
                        view
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 获取热门文章推荐
     */
    fun getHotNews(pageNum:Int){
        // pageNum has no default here, so callers must always pass it; each page asks for 10
        // articles.
        val p = ParamPageArticle()
        p.pageNum=pageNum
        p.pageSize=10
        HttpUtil.getInstance().apiService
            .getHotNews(p)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<ArticleEntity>>() {
                override fun onNextImpl(t: List<ArticleEntity>) {
                    // A result goes to getHotNews only when the view is attached and non-null;
                    // errors are not reported to the view.
                    if (isViewAttached&&view!=null) {
                        view.getHotNews(t)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }

    /**
     * 埋点
     */
    fun dailyShareAnalysis(userId: String?,mid:String?){
        // Sends uid and mid for tracking; the response is not passed to the view.
        val s =ParamDailyShare()
        s.uid=userId
        s.mid=mid
        HttpUtil.getInstance().apiService
            .dailyShareAnalysis(s)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<String>() {
                override fun onNextImpl(t:String?) {
                    if (isViewAttached) {

                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
    /**
     * Asks for the user's share status with only uid set; a non-null HasShareEntity goes to
     * view.hasShare, and errors are not shown.
     */
    fun hasShare(userId: String?){
        val s =ParamDailyShare()
        s.uid=userId
        HttpUtil.getInstance().apiService
            .hasShare(s)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<HasShareEntity>() {
                override fun onNextImpl(t:HasShareEntity?) {
                    if (isViewAttached) {
                        if (t!=null) {
                            view.hasShare(t)
                        }
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {

                }
            })
    }
    /**
     * Fetches the daily share material for userId; non-null data goes to dailyShareMat, and an
     * error calls showError, the same view method myColumns uses for its errors.
     */
    fun shareMaterial(userId: String?){
        val s =ParamDailyShare()
        s.uid=userId
        HttpUtil.getInstance().apiService
            .shareMaterial(s)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<DailyShareEntity>() {
                override fun onNextImpl(t:DailyShareEntity?) {
                    if (isViewAttached&&t!=null) {
                        view.dailyShareMat(t)
                    }
                }

                override fun onErrorImpl(t: String?) {
                    if(isViewAttached){
                        view.showError()
                    }
                }
            })
    }

    fun msgReceive(groupId:Int?,senderId:String?,targetId:String?,senderName:String?,title:String?,content:String?,contentType:Int?){
        // groupId and contentType are copied only when non-null, so a null leaves the entity's own
        // value in circleId or contentType; userType is always set to 1, and the text fields are
        // copied as given, null included.
        val en =ChatRobotEntity()
        groupId?.let {
            en.circleId=it
        }
        contentType?.let {
            en.contentType=it
        }
        en.userType=1
        en.content=content
        en.title=title
        en.senderId=senderId
        en.targetId=targetId
        en.senderName=senderName
        HttpUtil.getInstance().apiService
            .msgReceive(en)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<String>>(){
                override fun onErrorImpl(errorMessage: String?) {

                }

                override fun onNextImpl(t: ResultEntity<String>) {

                }
            })
    }


}
