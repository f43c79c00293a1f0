/*
 * Shows a paged list of question-and-answer items for the current user in a vertical RecyclerView
 * backed by QuickQAAdapter. Pull-to-refresh sets page to 1 and load-more raises it, and both then
 * call getData, which sends the page, the user id and a time cursor to the presenter. The
 * presenter answers through quickAnswers or showListError. Both stop the refresh indicators, then
 * either replace or append rows, or roll the page back. EventBus messages, registered in initData
 * and unregistered in onDestroy, can force a reload from page 1 or remove one row by id.
 */
package com.seltavex.topeducation.business.newCircle

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.newCircle.adapter.QuickQAAdapter
import com.seltavex.topeducation.business.newCircle.qa.detail.QADetailActivity
import com.seltavex.topeducation.persenter.QAListPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.QAListView
import com.seltavex.topeducation.widget.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**[问答] 列表
 */

class QAListFragment : BaseFragment<QAListView, QAListPresenter>(), QAListView {
    /**
     * 1-based page number of the last request; showListError lowers it again, so a failed
     * load-more asks for the same page next time.
     */
    var page: Int = 1
    var uid: String = ""

    lateinit var quickQAAdapter: QuickQAAdapter

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        // Guarded so that a repeated initData does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        quickQAAdapter = QuickQAAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = quickQAAdapter
        quickQAAdapter.setEmptyView(R.layout.layout_empty_comon_list)

        // The clicked row's id is passed to the detail screen as a string.
        quickQAAdapter.setOnItemClickListener { _, _, position ->
            QADetailActivity.start(activity!!, quickQAAdapter.getItem(position).id.toString())
        }
        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        //上拉加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // Raised before the request so quickAnswers can tell from page > 1 that the
                // results must be appended.
                page += 1
                getData()
            }
        //刷新数据
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {

                page = 1
                getData()
            }
        getData()

    }

    private fun getData() {
        //列表最后一个的创建时间
        val ts = if (page == 1) "" else quickQAAdapter.data.lastOrNull()?.createTime
        mPresenter.quickAnswers(page, uid, ts)

    }


    override fun showListError() {
        super.showListError()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .finishLoadMore()
        // Only rolled back above 1, so page never drops below 1; e.g. a failed request for page 3
        // leaves page at 2, and the next load-more asks for 3 again.
        if (page > 1)
            page -= 1
    }


    override fun createPresenter(): QAListPresenter {
        return QAListPresenter()
    }

    override fun quickAnswers(list: List<QAEntity>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .finishLoadMore()
        // A null or empty result changes nothing, even on page 1, so the previous rows stay;
        // otherwise page 1 replaces the whole list and later pages append.
        if (list?.isNotEmpty() == true) {
            if (page == 1)
                quickQAAdapter.setNewInstance(list as ArrayList<QAEntity>)
            else
                quickQAAdapter.addData(list)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Both codes reload from the first page with an empty cursor.
            3044, 3045 -> {
                page = 1
                getData()
            }
            // The message is read as an item id, and only the first row with that id is removed.
            3048 -> {
                (event.message as String).let {
                    for ((index, item) in quickQAAdapter.data.withIndex()) {
                        if (it == item.id) {
                            quickQAAdapter.removeAt(index)
                            break
                        }
                    }
                }
            }
        }
    }
}
