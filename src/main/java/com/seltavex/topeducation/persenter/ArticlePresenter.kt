/*
 * Loads article lists for an ArticleView from four endpoints, and every successful result goes to
 * the same view.getArticleList callback. Each method either builds a request object or passes raw
 * strings. It runs the call on the RxJava IO scheduler and observes it on the Android main thread,
 * so view callbacks run on the UI thread. The view is touched only after isViewAttached() returns
 * true, and only some methods report failures through showListError.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.ParamPageArticle
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.article.bean.ParamNewSearch
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.net.ResultEntity
import com.seltavex.topeducation.view.ArticleView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ArticlePresenter : BasePresenter<ArticleView>() {

    fun getListArticle(page: String, article_type: String?, keyWord: String? = "") {
        val paramPageArticle = ParamPageArticle()
        // page must be a decimal integer string. For example, "3" gives pageNum 3, while "3a"
        // makes toInt() throw NumberFormatException before any request is made.
        paramPageArticle.pageNum = page.toInt()
        // The page size is fixed at 10 here, whereas get_hot_news lets the caller choose it.
        paramPageArticle.pageSize = 10
        paramPageArticle.className = article_type
        paramPageArticle.keyWord = keyWord
        HttpUtil.getInstance().getApiService()
            .getClassNews(paramPageArticle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ArticleEntity>>() {
                public override fun onNextImpl(t: List<ArticleEntity>) {
                    // The list reaches the view only while it is attached and non-null; otherwise
                    // the result is dropped.
                    if (isViewAttached()&&view!=null) {
                        view.getArticleList(t)
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                    // A failed load switches the view to its list error state, which keeps it
                    // apart from a successful but empty list.
                    if (isViewAttached()) {
                        view.showListError()
                    }
                }
            })
    }

    fun get_hot_news(page: String, pageSize: Int = 10) {
        val paramPageArticle = ParamPageArticle()
        paramPageArticle.pageNum = page.toInt()
        paramPageArticle.pageSize = pageSize
        HttpUtil.getInstance().getApiService()
            .getHotNews(paramPageArticle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ArticleEntity>>() {
                public override fun onNextImpl(t: List<ArticleEntity>) {
                    if (isViewAttached()&&view!=null) {
                        view.getArticleList(t)
                    }
                }

                // A failed hot-news request leaves the view unchanged, and no error callback is
                // made.
                public override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }

    fun get_search_news(page_number: String?,keyword: String?,searchType:String?) {
        // Uses the second API service and sends page_number, keyword and searchType as raw
        // strings, so nothing is parsed on this side.
        HttpUtil.getInstance().getApiService2()
            .get_search_news(page_number,keyword,searchType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver<ResultEntity<List<ArticleEntity>?>>() {
                // This endpoint is observed with the ResultEntity wrapper, so the list is
                // unwrapped with getData(). That value may be null and is passed to the view
                // unchanged.
                public override fun onNextImpl(t: ResultEntity<List<ArticleEntity>?>) {
                    if (isViewAttached()&&view!=null) {
                        view.getArticleList(t.getData())
                    }
                }

                public override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showListError()
                    }
                }
            })
    }

    //文章搜索
    fun newsSearch( page_number: String?,keyword: String?) {
        val paramNewSearch = ParamNewSearch()
        paramNewSearch.keyWord = keyword
        // queryType and pageSize are fixed for this search; only the keyword and page vary between
        // calls.
        paramNewSearch.queryType = 1
        paramNewSearch.pageSize = 10
        // page_number must be non-null and numeric. A null makes ?. yield null and !! throw
        // NullPointerException, and "x" throws NumberFormatException, both before the request is
        // sent.
        paramNewSearch.pageNum = page_number?.toInt()!!
        HttpUtil.getInstance().getApiService2()
            .newsSearch(paramNewSearch)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<ArticleEntity>>() {
                public override fun onNextImpl(t: List<ArticleEntity>) {
                    if (isViewAttached()&&view!=null) {
                        view.getArticleList(t)
                    }
                }
                public override fun onErrorImpl(errorMessage: String?) {
                    if (isViewAttached()) {
                        view.showListError()
                    }
                }
            })
    }
}
