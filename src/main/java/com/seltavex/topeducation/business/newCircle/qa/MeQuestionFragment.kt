/*
 * Lists the current user's questions on a grey background, with paging, pull-to-refresh and reload
 * on bus events. Setup in initData must finish before any result arrives, because the adapter is
 * lateinit and is only created there. Every fetch goes through getData with the current page and
 * user id, and quickAnswers decides from that same page value whether to replace or append. The
 * bus registration lives from initData until onDestroy.
 */
package com.seltavex.topeducation.business.newCircle.qa

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.QAEntity
import com.seltavex.topeducation.business.newCircle.qa.adapter.MeQuestionAdapter
import com.seltavex.topeducation.business.newCircle.qa.detail.QADetailActivity
import com.seltavex.topeducation.persenter.QAListPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.QAListView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.frag_base_common.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeQuestionFragment : BaseFragment<QAListView,QAListPresenter>(),QAListView {
    override fun provideContentViewId(): Int {
    return R.layout.frag_base_common
}

    override fun initView(view: View) {
        hideLoading()
    }
    /**
     * quickAnswers and the click listener both use this adapter, so they depend on initData having
     * run first.
     */
    lateinit var meQuestionAdapter : MeQuestionAdapter
    override fun initData() {
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        meQuestionAdapter = MeQuestionAdapter()
        recyclerView.adapter = meQuestionAdapter
        meQuestionAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        meQuestionAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = meQuestionAdapter.getItem(position)
                // The item's own id opens the question detail. No null check is made here, unlike
                // the answer list.
                QADetailActivity.start(activity!!,item.id.toString(),false,true)
            }
        })
        recyclerView.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            // Moving to the next page before the request makes the result be appended rather than
            // reset.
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
     * This counter is shared by getData and quickAnswers. It is reset to 1 on refresh and on
     * handled events, and raised on load-more.
     */
    var page = 1
    /**
     * Read from UserRoleCheckUtil in initData before the first request. It starts out empty and
     * may be null.
     */
    var uid: String? = ""
    private fun getData() {
        // The third argument is always passed as an empty string from this fragment.
        mPresenter.myQuickAnswers(page,uid,"")
    }

    override fun createPresenter(): QAListPresenter {
        return QAListPresenter()
    }

    override fun quickAnswers(list: List<QAEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A non-empty first page replaces the adapter data and later pages are added to the end.
        // An empty or null first page installs a new empty list so the empty view appears, while
        // an empty later page changes nothing.
        if (!list.isNullOrEmpty()) {
            if (page == 1) {
                meQuestionAdapter.setNewInstance(list as ArrayList<QAEntity>)
            } else {
                meQuestionAdapter.addData(list)
            }
        } else {
            if (page == 1) {
                val arrayList: ArrayList<QAEntity> = ArrayList<QAEntity>()
                meQuestionAdapter.setNewInstance(arrayList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in initData so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only these two codes trigger a reload from page 1; other codes pass through without
        // effect.
        when (event.what) {
            3044 -> {
                page = 1
                getData()
            }
            3048 -> {
                page = 1
                getData()
            }

        }
    }

}
