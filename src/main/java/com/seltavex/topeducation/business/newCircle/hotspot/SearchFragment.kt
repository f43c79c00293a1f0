/*
 * Shows paged search results for one keyword and query type, fetched through SearchPresenter and
 * listed with SearchDynamicAdapter. initData reads the fragment arguments, links pull-to-refresh
 * and load-more to the page counter, builds the adapter and makes the first request through
 * getData. The presenter answers through getSearchList, which replaces the list for page 1 and
 * appends for later pages. Tapping a row opens a detail screen chosen by the row's dataType, and
 * GSYVideoManager playback is paused along with the fragment.
 */
package com.seltavex.topeducation.business.newCircle.hotspot

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.SearchResourceEntity
import com.seltavex.topeducation.business.article.ArticleDetailActivity
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import com.seltavex.topeducation.business.newCircle.brokenNews.detail.BrokenNewsDetailActivity
import com.seltavex.topeducation.business.newCircle.hotspot.adapter.SearchDynamicAdapter
import com.seltavex.topeducation.business.newCircle.qa.detail.QADetailActivity
import com.seltavex.topeducation.persenter.SearchPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.SearchView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_base_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment() : BaseFragment<SearchView, SearchPresenter>(), SearchView {
    var queryType: String? = ""
    /**
     * The page counter is 1-based and is shared with getSearchList, which reads it to decide
     * between replacing and appending results.
     */
    var page = 1
    lateinit var dynamicAdapter: SearchDynamicAdapter
    var uid: String? = ""
    var keyword: String? = ""

    companion object {
        /**
         * The arguments are only read in initData, so queryType and keyword keep their
         * empty-string defaults until then.
         */
        fun newInstance(queryType: String?, keyword: String? = ""): SearchFragment {
            val fragment = SearchFragment()
            var bundle = Bundle()
            bundle.putString("queryType", queryType)
            bundle.putString("keyword", keyword)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View) {

    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }



    override fun initData() {
        // The guard prevents a second registration if initData runs again, because EventBus
        // rejects a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        uid = UserRoleCheckUtil.getUserId()
        queryType = arguments?.getString("queryType")
        keyword = arguments?.getString("keyword")
        rl_base_parent.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
        reFreshLayoutInit(refreshLayout)
        // Load-more raises page before the request, so once page 2 is shown the next request asks
        // for page 3 and its rows are appended.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        dynamicAdapter = SearchDynamicAdapter()
        // dataType 0 to 3 open the broken-news, Q&A, video and article-classify screens using id,
        // and 4 opens the article screen using dataId; any other value does nothing.
        dynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            hiddenInput()
            dynamicAdapter.getItem(position)?.let {
                if (it.dataType == 0) {
                    BrokenNewsDetailActivity.start(activity!!, it.id, it.hasGrab)
                } else if (it.dataType == 1) {
                    QADetailActivity.start(activity!!, it.id.toString(), it.hasGrab)
                } else if (it.dataType == 2) {
                    VideoDetailActivity.start(activity!!, it.id.toString())
                } else if (it.dataType == 3) {
                    ArticleClassifyDetailActivity.start(activity!!, it.id.toString())
                } else if (it.dataType == 4) {
                    ArticleDetailActivity.start(activity!!, it.dataId.toString())
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = dynamicAdapter
        // The empty layout appears whenever the adapter holds no rows, including after an empty
        // first page.
        dynamicAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        getData()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hiddenInput()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })
    }

    private fun hiddenInput() {

    }


    fun getData() {
        // Requests are sent only while attached, and the adapter receives the keyword before each
        // request.
        if (activity != null) {
            dynamicAdapter.setKeyWord(keyword)
            mPresenter.homeSearch(page, keyword, queryType)
        }
    }

    override fun createPresenter(): SearchPresenter? {
        return SearchPresenter()
    }

    override fun getSearchList(list: List<SearchResourceEntity>?) {
        // Both finish calls run on every response, so whichever gesture started the request stops
        // its indicator.
        hideLoading()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // An empty later page leaves the list as it is, while an empty first page clears it so the
        // empty layout shows.
        if (!list.isNullOrEmpty()) {
            if (page == 1) {
                dynamicAdapter.setNewInstance(list as ArrayList<SearchResourceEntity>)
            } else {
                dynamicAdapter.addData(list)
            }
        } else {
            if (page == 1) {
                dynamicAdapter.setNewInstance(mutableListOf())
            }
        }
    }

    /**
     * These public helpers let a host pause or resume video playback without going through the
     * fragment lifecycle.
     */
    fun pause() {
        GSYVideoManager.onPause()
    }

    fun resume() {
        GSYVideoManager.onResume(false)
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Reload the search results from the first page
            3055 -> {
                page = 1
                getData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in initData, so no events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
    }

}
