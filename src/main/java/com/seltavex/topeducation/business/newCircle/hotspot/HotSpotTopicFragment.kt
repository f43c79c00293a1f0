/*
 * Shows a paged, pull-to-refresh list of articles for one topic, whose id arrives through the
 * fragment arguments set by newInstance. initData wires up the list and the refresh layout, then
 * asks the presenter for the first page. The presenter answers through topicArticles on success or
 * showListError on failure. The page field is shared by both listeners and both callbacks: refresh
 * resets it to 1, load-more raises it, and failure lowers it again.
 */
package com.seltavex.topeducation.business.newCircle.hotspot

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.HotSpotCommentEntity
import com.seltavex.topeducation.business.HotSpotTopicEntity
import com.seltavex.topeducation.business.HotSpotTopicListEntity
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.newCircle.hotspot.adapter.HotSpotTopicAdapter
import com.seltavex.topeducation.persenter.HotSpotDetailPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HotSpotDetailView
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotSpotTopicFragment : BaseFragment<HotSpotDetailView, HotSpotDetailPresenter>(), HotSpotDetailView {

    /**
     * Page number of the latest request. A value of 1 makes the result replace the list, and any
     * higher value appends to it.
     */
    var page = 1
    var uid: String? = ""
    var topicId: String? = ""

    companion object {
        /**
         * Stores the topic id under the "id" key, which initData reads back into topicId.
         */
        fun newInstance(id: String?): HotSpotTopicFragment {
            val fragment = HotSpotTopicFragment()
            val args = Bundle()
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var hotSpotAdapter: HotSpotTopicAdapter


    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        // Registered here and unregistered in onDestroy, so the fragment receives MessageEvent
        // posts on the main thread for that span.
        EventBus.getDefault().register(this)
        topicId = arguments?.getString("id")
        uid = UserRoleCheckUtil.getUserId()
        view!!.findViewById<RecyclerView>(com.seltavex.topeducation.R.id.recyclerView).layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL, false
        )
        hotSpotAdapter = HotSpotTopicAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = hotSpotAdapter
        hotSpotAdapter.setEmptyView(R.layout.layout_empty_comon_list)

        // Opens the tapped article, passing its id as a string.
        hotSpotAdapter.setOnItemClickListener { adapter, view, position ->
            var articleId = hotSpotAdapter.getItem(position).id.toString()
            ArticleClassifyDetailActivity.start(activity!!, articleId, true)
        }

        hotSpotAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
            }
        }
        reFreshLayoutInit(view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Advances the page before fetching. If the request fails, showListError moves
                    // it back, so a failing page 3 returns the counter to 2.
                    page++
                    getData()
                }
            })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    page = 1
                    getData()
                }
            })
        getData()
    }

    override fun showListError() {
        super.showListError()
        // Undoes the load-more increment so the next attempt asks for the same page again. Page 1
        // is never lowered.
        if (page > 1) {
            page--
        }
        // Both indicators are stopped because the error may answer either a refresh or a
        // load-more.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    private fun getData() {
        // Stays empty for page 1, and also for later pages when the adapter holds no items yet.
        var createTime = ""
        if (page != 1) {
            // Paging continues from the creation time of the last loaded item
            if (hotSpotAdapter.data.isNotEmpty()) {
                createTime = hotSpotAdapter.getItem(hotSpotAdapter.data.size - 1).createTime
            }
        }
        mPresenter.topicArticles(topicId, uid, page, createTime)

    }

    override fun createPresenter(): HotSpotDetailPresenter {
        return HotSpotDetailPresenter()
    }

    override fun topicInfo(info: HotSpotTopicEntity?) {

    }

    override fun topicArticles(entity: List<HotSpotTopicListEntity>?) {
        // Stops whichever indicator is running before the data is applied, even when the result is
        // null or empty.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // A null or empty result leaves the list as it is, so a refresh that returns nothing keeps
        // the items already shown.
        if (!entity.isNullOrEmpty()) {
            if (page == 1) {
                // The cast requires the result to be an ArrayList at runtime; any other List
                // implementation throws ClassCastException here.
                hotSpotAdapter.setNewInstance(entity as ArrayList<HotSpotTopicListEntity>)
            } else {
                hotSpotAdapter.addData(entity)
            }
        }
    }

    override fun topicComments(entity: List<HotSpotCommentEntity>?) {
    }

    override fun delCommentSuccess() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what) {
        }
    }
}
