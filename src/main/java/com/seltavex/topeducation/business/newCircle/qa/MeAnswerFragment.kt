/*
 * Shows the current user's answers as a paged list with pull-to-refresh and load-more. initData
 * registers on EventBus, reads the user id, wires the adapter and refresh layout, then requests
 * the first page through the presenter. quickAnswers takes each returned list and either replaces
 * or extends the adapter data, depending on the shared page counter. Refresh, load-more and three
 * event codes all go through getData, so page must be set before each call.
 */
package com.seltavex.topeducation.business.newCircle.qa

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.newCircle.adapter.QuickQAAdapter
import com.seltavex.topeducation.business.newCircle.qa.detail.AnswerDetailActivity
import com.seltavex.topeducation.persenter.QAListPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.QAListView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.frag_base_common.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeAnswerFragment() : BaseFragment<QAListView,QAListPresenter>(), QAListView {
    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun initView(view: View) {
        hideLoading()
    }
    lateinit var quickQAAdapter : QuickQAAdapter
    override fun initData() {
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        quickQAAdapter = QuickQAAdapter(true)
        recyclerView.adapter = quickQAAdapter
        quickQAAdapter.setEmptyView(R.layout.layout_empty_comon_list)

        quickQAAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Clicks on items whose answer is null do nothing. Inside apply the answer is the
                // receiver, so id is looked up on the answer first.
                quickQAAdapter.getItem(position).answer?.apply {
                    AnswerDetailActivity.start(activity!!,id.toString(),false,true)
                }
            }
        })
        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            // The counter is advanced before fetching, so quickAnswers sees a page above 1 and
            // appends instead of replacing.
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        getData()

    }
    /**
     * getData sends this page counter and quickAnswers branches on it. A value of 1 means a fresh
     * list and anything higher means append.
     */
    var page = 1
    var uid: String? = ""
    private fun getData() {
        mPresenter.myQAAnswers(page,uid,"")
    }

    override fun createPresenter(): QAListPresenter {
        return QAListPresenter()
    }

    override fun quickAnswers(list: List<QAEntity>?) {
        // Both indicators are stopped on every result, because the callback cannot tell whether
        // refresh or load-more started the request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // For example, page 1 with results replaces the list and page 3 with results appends to
        // it. A null or empty list on page 1 clears the adapter so the empty view shows; on later
        // pages the shown items are left as they are.
        if (!list.isNullOrEmpty()) {
            if (page == 1) {
                quickQAAdapter.setNewInstance(list as ArrayList<QAEntity>)
            } else {
                quickQAAdapter.addData(list)
            }
        } else {
            if (page == 1) {
                val arrayList: ArrayList<QAEntity> = ArrayList<QAEntity>()
                quickQAAdapter.setNewInstance(arrayList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in initData, so the bus no longer delivers events to this
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Each listed code reloads from page 1, just like a pull-to-refresh; all other codes are
        // ignored.
        when (event.what) {
            3046 -> {
                page = 1
                getData()
            }
            3044 -> {
                page = 1
                getData()
            }
            3049 -> {
                page = 1
                getData()
            }

        }
    }

}
