package com.seltavex.topeducation.business.communitycircle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.adapter.CirclePkAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CirclePkBean
import com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity
import com.seltavex.topeducation.business.communitycircle.pk.PublishPkActivity
import com.seltavex.topeducation.persenter.CirclePkListPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CirclePkListView
import com.seltavex.topeducation.widget.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Paged list of PK items for one group. When the fragment is built with isHasOwner, a header row
 * above the list opens the publish screen.
 */
class CirclePKFragment : BaseFragment<CirclePkListView, CirclePkListPresenter>(), CirclePkListView {


    companion object {
        /**
         * Build the fragment through this factory: initData unwraps the arguments with !!, so a
         * fragment without them fails there.
         */
        fun newInstance(groupId: String?, isHasOwner: Boolean = false) =
                CirclePKFragment().apply {
                    arguments = Bundle().apply {
                        putString("groupId", groupId)
                        putBoolean("isHasOwner", isHasOwner)
                    }
                }
    }

    override fun provideContentViewId() = R.layout.frag_base_common
    override fun createPresenter() = CirclePkListPresenter()

    var mPkAdapter: CirclePkAdapter? = null

    var groupId: String? = ""
    var isHasOwner: Boolean = false //是否是拥有者
    var page = 1
    var userId: String? = ""
    var headViewCount = 0

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        groupId = arguments?.getString("groupId")
        isHasOwner = arguments?.getBoolean("isHasOwner")!!

        userId = SpUtil.getString("userId", "")

        reFreshLayoutInit(view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        mPkAdapter = CirclePkAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mPkAdapter

        mPkAdapter?.setOnItemClickListener { _, _, position ->
            CirclePkDetailActivity.start(activity!!, mPkAdapter?.getItem(position)?.id.toString())
        }

        mPkAdapter?.setOnItemClickPkListener(object : CirclePkAdapter.OnItemClickPkListener {
            override fun onItemPkClick(option: String?, position: Int) {
                // the PK listener reports adapter positions, so the header row is subtracted
                val isSelected = mPkAdapter?.getItem(position - headViewCount)
                mPresenter.pkVote(isSelected?.id.toString(), userId, option)
                // Uses the adapter position, header included, and passes the item as payload so
                // only this row is redrawn.
                mPkAdapter?.notifyItemChanged(position, isSelected)
            }
        })
        if (isHasOwner) {
            // Set before any click can arrive, so the PK listener maps adapter positions to data
            // indices. For example, with the header, position 3 is item 2.
            headViewCount = 1
            addHeadView()
        }
        getData()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Advanced before fetching, because pkLists appends whenever page is above 1.
            page++
            getData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Page 1 makes the next result replace the list instead of appending.
            page = 1
            getData()
        }
    }


    fun getData() {
        mPresenter.pkLists(page, groupId, userId, "")
    }

    private fun addHeadView() {
        val headView = LayoutInflater.from(activity).inflate(R.layout.header_circle_file_upload, view!!.findViewById<RecyclerView>(R.id.recyclerView), false)
        mPkAdapter?.addHeaderView(headView)
        headView.findViewById<ImageView>(R.id.iv_upload_file).setImageResource(R.mipmap.icon_circle_publish_pk)
        headView.setOnClickListener {
            PublishPkActivity.start(activity!!, groupId)
        }
    }

    override fun pkLists(pkListList: List<CirclePkBean>?) {
        // One handler serves the first load, refresh and load-more, so both indicators are always
        // stopped.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

        // A null or empty result leaves the current list unchanged.
        if (pkListList == null || pkListList.isEmpty()) {
            return
        }
        if (page == 1) {
            mPkAdapter?.setNewInstance(pkListList as ArrayList<CirclePkBean>)
        } else {
            mPkAdapter?.addData(pkListList)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            7004 -> {
                // This event reloads from the first page.
                page = 1
                getData()
            }
        }
    }

}
