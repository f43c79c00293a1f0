/*
 * Shows the paginated comment list for one hot-spot topic and lets the user delete a comment.
 * initData reads the topic id from the arguments, wires the list and refresh layout, and requests
 * page 1 through the presenter. The presenter's results come back through the view callbacks:
 * topicComments fills the list, showListError rolls back paging, and delCommentSuccess removes the
 * deleted row. Pull-to-refresh resets the page to 1, and load-more advances it. The fragment
 * registers with EventBus in initData and unregisters in onDestroy.
 */
package com.seltavex.topeducation.business.newCircle.hotspot

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.HotSpotCommentEntity
import com.seltavex.topeducation.business.HotSpotTopicEntity
import com.seltavex.topeducation.business.HotSpotTopicListEntity
import com.seltavex.topeducation.business.newCircle.hotspot.adapter.HotSpotCommentAdapter
import com.seltavex.topeducation.persenter.HotSpotDetailPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HotSpotDetailView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.frag_base_common.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotSpotCommentFragment : BaseFragment<HotSpotDetailView, HotSpotDetailPresenter>(), HotSpotDetailView {

    var topicId: String? = ""
    var uid = ""
    /**
     * One-based page counter. It is incremented before a load-more request and decremented again
     * if that request fails.
     */
    var page: Int = 1
    private lateinit var hotSpotCommentAdapter: HotSpotCommentAdapter
    /**
     * Only the most recently tapped delete position is kept until delCommentSuccess uses it.
     */
    var delPos = 0 // 被删除的评论
    override fun provideContentViewId() = R.layout.frag_base_common

    companion object {
        fun newInstance(topicId: String?): HotSpotCommentFragment {
            val args = Bundle()
            val fragment = HotSpotCommentFragment()
            // The "id" key must match the key read back in initData.
            args.putString("id", topicId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        EventBus.getDefault().register(this);
        val bundle = arguments
        topicId = bundle?.getString("id")
        uid = UserRoleCheckUtil.getUserId()
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        hotSpotCommentAdapter = HotSpotCommentAdapter()
        recyclerView.adapter = hotSpotCommentAdapter
        hotSpotCommentAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        hotSpotCommentAdapter.setOnItemClickListener { adapter, view, position ->


        }


        hotSpotCommentAdapter.setOnItemChildClickListener { adapter, view, position ->

            val item = hotSpotCommentAdapter.getItem(position) as HotSpotCommentEntity

            when (view.id) {
                R.id.tv_comment_del -> {
                    delPos = position
                    // The position is saved so the row can be removed locally once the delete
                    // succeeds, without reloading the list.
                    mPresenter.hotspotTopicDelComment(item.id.toString(), uid)
                }
            }

        }

        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; showListError undoes this on failure.
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        getData()
    }

    override fun showListError() {
        super.showListError()
        // Example: a load-more from page 2 to page 3 fails, so page drops back to 2 and the next
        // load-more asks for page 3 again. Page 1 is never decremented.
        if (page > 1) page--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }


    private fun getData() {
        // later pages are requested relative to the creation time of the last loaded comment
        val timeStamp: String = if (page == 1 || hotSpotCommentAdapter.data.isEmpty()) {
            // With an empty list there is no last comment to page from, so the request falls back
            // to a fresh first page.
            page = 1
            ""
        } else {
            // The cursor is the createTime of the last comment currently shown.
            hotSpotCommentAdapter.getItem(hotSpotCommentAdapter.data.size - 1).createTime
        }

        mPresenter.topicComments(topicId, uid, page, timeStamp)
    }

    override fun createPresenter(): HotSpotDetailPresenter {
        return HotSpotDetailPresenter()
    }

    override fun topicInfo(t: HotSpotTopicEntity?) {

    }

    override fun topicArticles(list: List<HotSpotTopicListEntity>?) {

    }


    override fun topicComments(list: List<HotSpotCommentEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A null or empty result leaves the adapter's contents unchanged.
        list?.let {
            if (it.isNotEmpty()) {
                // The first page replaces the list; later pages are appended.
                if (page == 1) {
                    hotSpotCommentAdapter.setNewInstance(it as ArrayList<HotSpotCommentEntity>)
                } else {
                    hotSpotCommentAdapter.addData(it)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Events are delivered on the main thread, but no message type is handled yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what) {
        }
    }


    override fun delCommentSuccess() {
        showToast("删除成功")
        // This removes the row saved in delPos when the delete was requested.
        hotSpotCommentAdapter.removeAt(delPos)
    }

}
