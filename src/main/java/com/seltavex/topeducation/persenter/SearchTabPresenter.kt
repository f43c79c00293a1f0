/*
 * Loads two things for a SearchTabView: the tab list for a function id and a page of hot news
 * articles. Each method builds its request object, calls the shared API service on an IO thread
 * and passes the result to the view on the main thread. Errors go to empty handlers, so the view
 * hears only of successes.
 */
package com.seltavex.topeducation.persenter

import com.seltavex.topeducation.base.BasePresenter
import com.seltavex.topeducation.base.BaseRxObserver3
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.ParamFuncId
import com.seltavex.topeducation.business.ParamPageArticle
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.net.HttpUtil
import com.seltavex.topeducation.view.SearchTabView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchTabPresenter : BasePresenter<SearchTabView>() {
    fun funcTabs(funcId: Int = 0) {
        val id = ParamFuncId()
        id.funcId = funcId
        HttpUtil.getInstance().apiService.funcTabs(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseRxObserver3<List<FuncTabEntity>?>() {
                override fun onNextImpl(t: List<FuncTabEntity>?) {
                    if (isViewAttached) {
                        // Only isViewAttached is checked before view!!. On the JVM this cast
                        // checks nothing beyond java.util.List, so any list, or null, goes through
                        // as is.
                        view!!.getTabsList(t as MutableList<FuncTabEntity>?)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {
                }
            })
    }


    fun get_hot_news(page: String) {
        val article = ParamPageArticle()
        // page must be a decimal string such as "2"; anything else makes toInt throw
        // NumberFormatException before a request is sent.
        article.pageNum = page.toInt()
        article.pageSize = 10
        HttpUtil.getInstance().apiService.getHotNews(article)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseRxObserver3<List<ArticleEntity?>>() {
                override fun onNextImpl(t: List<ArticleEntity?>) {
                    if (isViewAttached && null != view) {
                        view!!.getArticleList(t as MutableList<out ArticleEntity>?)
                    }
                }

                override fun onErrorImpl(errorMessage: String?) {}
            })
    }
}
