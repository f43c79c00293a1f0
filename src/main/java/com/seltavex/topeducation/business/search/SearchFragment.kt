/*
 * Fragment that shows paged search results in a RecyclerView backed by SearchDynamicAdapter and a
 * SmartRefreshLayout. initData reads queryType and keyword from the arguments and wires refresh
 * and load-more to reset or advance page. Both then call getData, which asks
 * SearchPresenter.homeSearch for that page. The presenter answers through getSearchList, which
 * replaces the list on page 1 and appends on later pages, so the shared page counter decides both
 * the request and how results merge. EventBus messages on the main thread can reload the list,
 * remove an item by id or update an item's counters.
 */
package com.seltavex.topeducation.business.search

import com.seltavex.topeducation.business.newCircle.hotspot.adapter.SearchDynamicAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.article.ArticleDetailActivity
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import com.seltavex.topeducation.business.newCircle.brokenNews.detail.BrokenNewsDetailActivity
import com.seltavex.topeducation.business.newCircle.qa.detail.QADetailActivity
import com.seltavex.topeducation.persenter.SearchPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.SearchView
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索结果展示页面
 */
class SearchFragment : BaseFragment<SearchView, SearchPresenter>(), SearchView {
    /**
     * lateinit: assigned in initData, so getData, getSearchList and the event handlers depend on
     * initData having run.
     */
    lateinit var dynamicAdapter: SearchDynamicAdapter
    /**
     * 1-based page index shared by getData and getSearchList; page 1 means replace the list,
     * anything larger means append.
     */
    var page = 1
    var queryType: String? = ""
    var keyword: String? = "" // 搜索关键字
    var uid: String? = ""

    override fun provideContentViewId(): Int = R.layout.frag_base_common

    override fun initView(view: View) {}

    companion object {
        /**
         * The values are stored under the keys "queryType" and "keyword", which initData reads
         * back with the same keys.
         */
        fun newInstance(queryType: String?, keyword: String? = ""): SearchFragment {
            val searchFragment = SearchFragment()
            val bundle = Bundle()
            bundle.putString("queryType", queryType)
            bundle.putString("keyword", keyword)
            searchFragment.arguments = bundle
            return searchFragment
        }
    }

    override fun initData() {
        // The check keeps a repeated initData from registering twice, because EventBus throws on a
        // duplicate register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this@SearchFragment)) {
            EventBus.getDefault().register(this@SearchFragment)
        }

        uid = UserRoleCheckUtil.getUserId()
        val arguments = arguments
        queryType = arguments?.getString("queryType")
        keyword = arguments?.getString("keyword")

        requireView().findViewById<RelativeLayout>(R.id.rl_base_parent).setBackgroundColor(
            CommonUtil.getColor(R.color.white)
        )


        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnLoadMoreListener {
                // Load-more advances the page before fetching; getData rolls it back if there is
                // nothing to search.
                page++
                getData()
            }
            setOnRefreshListener {
                // Refresh restarts at page 1, so getSearchList replaces the list instead of
                // appending to it.
                page = 1
                getData()
            }
        }

        dynamicAdapter = SearchDynamicAdapter()
        dynamicAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            hiddenInput()
            // A null item, or a dataType outside 0 to 4, opens nothing.
            val item: SearchResourceEntity? = dynamicAdapter.getItem(position)
            item?.let {
                // dataType picks the detail screen. For example, 2 opens VideoDetailActivity with
                // id as a string, while 4 passes dataId instead of id.
                if (it.dataType == 0) {
                    // 快讯
                    BrokenNewsDetailActivity.start(activity!!, it.id, it.hasGrab)
                } else if (it.dataType == 1) {
                    // 问答
                    QADetailActivity.start(activity!!, it.id.toString(), it.hasGrab)
                } else if (it.dataType == 2) {
                    // 视频
                    VideoDetailActivity.start(activity!!, it.id.toString())
                } else if (it.dataType == 3) {
                    // 文章
                    ArticleClassifyDetailActivity.start(activity!!, it.id.toString())
                } else if (it.dataType == 4) {
                    // 文章
                    ArticleDetailActivity.start(activity!!, it.dataId.toString())
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = dynamicAdapter
        }
        dynamicAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        // 获取数据
        getData()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 滚动时隐藏输入
                    hiddenInput()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })

    }

    private fun hiddenInput() {
        // Only a SearchActivity host has the keyboard-hiding call; any other host is ignored.
        if (activity is SearchActivity) {
            (activity as SearchActivity).hiddenInputShowSoft()
        }
    }


    fun getData() {

        // The keyword source depends on the host. Inside SearchActivity the current text from
        // getKeyWord is used; otherwise the keyword from the arguments is used. Nothing is
        // requested while the fragment is detached.
        if (null != activity) {
            if (activity is SearchActivity) {
                val shootParams = (activity as SearchActivity).getKeyWord()
                // With an empty search text no request is made. The load-more increment is undone
                // (page 3 goes back to 2), and the indicators are stopped here because
                // getSearchList will not be called.
                if (!TextUtils.isEmpty(shootParams)) {
                    dynamicAdapter.keyWord = (shootParams)
                    mPresenter.homeSearch(page, shootParams, queryType)
                } else {
                    if (page > 1) page--
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                }
            } else {
                // This branch sends the request without checking the argument keyword for
                // emptiness.
                dynamicAdapter.keyWord = (keyword)
                mPresenter.homeSearch(page, keyword, queryType)
            }
        }
    }

    override fun createPresenter(): SearchPresenter = SearchPresenter()

    override fun getSearchList(entityList: List<SearchResourceEntity>?) {
        // Both the refresh and load-more indicators are finished whichever one started the
        // request.
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (!entityList.isNullOrEmpty()) {
            // 有数据
            if (page == 1) {
                // A non-empty first page replaces the adapter data with this list; later pages are
                // added after the existing items.
                dynamicAdapter.setNewInstance(entityList as ArrayList<SearchResourceEntity>)
            } else {
                dynamicAdapter.addData(entityList)
            }
        } else {
            // 无数据
            if (page == 1) {
                dynamicAdapter.setNewInstance(mutableListOf())
            }
        }
    }

    /**
     * Public hooks let a host pause or resume the global GSYVideoManager playback apart from the
     * fragment's own lifecycle.
     */
    fun pause() {
        GSYVideoManager.onPause()
    }

    fun resume() {
        GSYVideoManager.onResume(false)
    }


    override fun onPause() {
        super.onPause()
        // Playback pauses whenever the fragment pauses; this class has no onResume override, so it
        // does not resume playback on its own.
        GSYVideoManager.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Each code is matched as a literal, and every branch acts on dynamicAdapter on the main
        // thread.
        when (event.what) {
            3055 -> {
                page = 1
                getData()
            }
            3058 -> {
                // The first item whose id equals the message is removed. The loop breaks right
                // after removeAt, so the shifted indices are never visited.
                val dynamicId: String = event.message as String
                for ((i, it) in dynamicAdapter.data.withIndex()) {
                    if (dynamicId == it?.id) {
                        dynamicAdapter.removeAt(i)
                        break
                    }
                }
            }
            3059 -> {
                // This is the same removal, but a null message returns early instead of reaching
                // the cast.
                val dynamicId: String = event.message ?: return
                for ((i, it) in dynamicAdapter.data.withIndex()) {
                    if (dynamicId == it?.id) {
                        dynamicAdapter.removeAt(i)
                        break
                    }
                }
            }

            3067 -> {
                // Every item whose id matches gets clickCnt set to the event's count plus one (7
                // becomes 8) and goodCnt copied over. Unlike the removal branches, the loop does
                // not stop at the first match.
                val classifyEntity: CircleClassifyEntity = event.value as CircleClassifyEntity
                if (null != classifyEntity) {
                    for ((i, it) in dynamicAdapter.data.withIndex()) {
                        if (classifyEntity.id == it?.id) {
                            it?.apply {
                                this.clickCnt = classifyEntity.clickCnt + 1
                                this.goodCnt = classifyEntity.goodCnt

                            }
                            // The item is passed as the payload, so only that row is rebound.
                            dynamicAdapter.notifyItemChanged(i, it)
                        }
                    }
                }
            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initData, so the subscriber is not kept after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this@SearchFragment)
    }
}
