/*
 * Shows a paged hot-news list in a pull-to-refresh RecyclerView. initView wires the adapter, the
 * click handlers and the refresh and load-more listeners, then requests the first page. Every
 * request asks get_hot_news for 30 items, and the result comes back in getArticleList. The shared
 * page counter tells that callback whether to replace the list (page 1) or append to it (later
 * pages). Both refresh and load-more spinners are stopped on every callback.
 */
package com.seltavex.topeducation.business.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.article.ArticleDetailActivity
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.fragment.bean.CommunityEntity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.business.search.HotRankAdapter
import com.seltavex.topeducation.persenter.ArticlePresenter
import com.seltavex.topeducation.view.ArticleView

/**
 * @Description: 热板
 */
class HotRankFragment :  BaseFragment<ArticleView, ArticlePresenter>(),ArticleView{
    override fun createPresenter(): ArticlePresenter {
        return ArticlePresenter()
    }

    /**
     * Starts at 1. It must be updated before each request, because getArticleList reads it to
     * choose between replacing and appending.
     */
    var page=1
    var mHotRankAdapter:HotRankAdapter?=null
    /**
     * Example: a pull-to-refresh sets page to 1 and the result replaces the list; two load-mores
     * then fetch pages 2 and 3, and each is appended. A null or empty result leaves the list as it
     * is, but the spinners still stop.
     */
    override fun getArticleList(mlist: List<ArticleEntity>?) {
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        mlist?.let {
            if (mlist.isNotEmpty()){
                if (page==1){
                    mHotRankAdapter?.setNewInstance(it as ArrayList<ArticleEntity?>?)
                }else{
                    mHotRankAdapter?.addData(it)
                }
            }
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_follow
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        mHotRankAdapter=HotRankAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=mHotRankAdapter
        mHotRankAdapter?.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                // Opens the article detail page with the tapped item's news_id as a string.
                ArticleDetailActivity.start(it,mHotRankAdapter?.getItem(position)?.news_id.toString())
            }
        }
        // Child taps are told apart by view id. A like raises goodsNum only on the local item and
        // redraws a row; no request is sent.
        mHotRankAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.rl_like->{
                    (adapter.getItem(position) as? CommunityEntity)?.let {
                        it.goodsNum++
                        adapter.notifyItemChanged(position+1,it)
                    }
                }
                R.id.tv_forward->{
                }
                R.id.iv_photo->{
                    (adapter.getItem(position) as? CommunityEntity)?.let {
                        // Opens the profile page of the item's user_id.
                        UserHomePageActivity.start(activity!!,it.user_id)
                    }
                }
            }
        }

        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(
            object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // The counter moves forward before the request, so the callback sees a page
                    // above 1 and appends.
                    page++
                    mPresenter.get_hot_news(page.toString(),30 )
                }
            }
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                //refresh
                page=1
                // Resetting to 1 first makes the callback replace the list instead of appending.
                mPresenter.get_hot_news(page.toString(),30 )
            }

        })

        mPresenter.get_hot_news(page.toString(),30 )
    }

    /**
     * Left empty, because all loading starts in initView.
     */
    override fun initData() {

    }
}
