/*
 * Shows a paged list of circle join requests in one of two modes, chosen by the "type" argument.
 * initView reads that argument, asks the presenter for page 1 and wires refresh and load-more so
 * that they reset or advance the shared page counter before asking again. The presenter answers
 * through reqCircleRecords. For type "0", rows fill CircleRequestAdapter, whose agree button is
 * handled here. For other types, rows fill a MineRequestCircleAdapter, whose row click opens the
 * circle detail page. The comment and like callbacks of the view interface have empty bodies.
 */
package com.seltavex.topeducation.business.chat.circle

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.chat.circle.adapter.CircleRequestAdapter
import com.seltavex.topeducation.business.chat.circle.adapter.MineRequestCircleAdapter
import com.seltavex.topeducation.business.chat.circle.bean.CircleCommentEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleGoodEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleRequestEntity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.persenter.CircleRequestPresenter
import com.seltavex.topeducation.view.CircleRequestView
import kotlinx.android.synthetic.main.frag_follow.*

class CircleRequestFragment : BaseFragment<CircleRequestView, CircleRequestPresenter>
    (), CircleRequestView {

    companion object {
        /**
         * The type goes into the arguments under "type", the same key initView reads back.
         */
        fun newInstance(type: String): CircleRequestFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = CircleRequestFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): CircleRequestPresenter {
        return CircleRequestPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_follow
    }

    // Only "0" selects mode 0 and the CircleRequestAdapter branch; any other value, including null
    // from missing arguments, takes the other branch.
    var type: String? = ""


    override fun initView(view: View) {
        // This must run before getData, because getData branches on type.
        type = arguments?.getString("type")
        getData()
        reFreshLayoutInit(refreshLayout)

        // The page is advanced before the fetch, so the response arrives with page > 1 and
        // reqCircleRecords appends it instead of replacing rows.
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                page++
                getData()
            }
        })

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 1 makes reqCircleRecords treat the response as a first page and
                // replace the rows.
                page = 1
                getData()
            }
        })
        // This adapter is attached first for both types; for types other than "0" it is swapped
        // out by the first non-empty response.
        mRequestAdapter = CircleRequestAdapter()
        recyclerView.layoutManager = LinearLayoutManager(
            activity, RecyclerView.VERTICAL,
            false
        )
        recyclerView.adapter = mRequestAdapter
        // On the agree button, the uid and groupId go to the presenter as strings, so a null
        // becomes "null". The row is then marked reqStatus 1 and redrawn right away, without
        // waiting for the presenter's result.
        mRequestAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_request) {
                val adapterData = mRequestAdapter?.getItem(position)
                mPresenter.agreeJoinCircle(adapterData?.uid.toString(), adapterData?.groupId.toString())

                adapterData?.reqStatus = 1

                mRequestAdapter?.notifyItemChanged(position, adapterData)

            }
        }
        // This is sent once each time the view is set up, separately from the paged fetch.
        mPresenter.readMyGroupMsg(1)

    }


    // The page is 1-based and shared by both listeners, getData and reqCircleRecords.
    var page = 1


    private fun getData() {
        // For example, with type "1" on the second page, this falls to the else branch and sends
        // ("2", 1).
        if ("0".equals(type)) {
            mPresenter.reqCircleRecords(page.toString(), 0)

        } else {
            mPresenter.reqCircleRecords(page.toString(), 1)
        }
    }

    var mRequestAdapter: CircleRequestAdapter? = null
    var mMineRequestAdapter: MineRequestCircleAdapter? = null

    override fun initData() {
        hideLoading()

    }

    override fun reqCircleRecords(list: List<CircleRequestEntity>?) {
        // Both indicators are stopped before the empty check, so they stop even when nothing comes
        // back. An empty or null page leaves the current rows untouched, even after a refresh.
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()

        if (list.isNullOrEmpty()) return

        if ("0".equals(type)) {
            // The first page replaces the rows; later pages are appended after the loaded ones.
            if (page == 1) mRequestAdapter?.setNewInstance(list as ArrayList<CircleRequestEntity>?)
            else mRequestAdapter?.addData(list)

        } else {
            // Later pages are appended to the attached adapter. Otherwise a new adapter is built
            // and attached, and its click listener opens the detail page for that row's groupId.
            if (page > 1 && mMineRequestAdapter != null) {
                mMineRequestAdapter?.addData(list)
                return
            }
            // A new adapter is built when page is 1 or none exists yet. It is filled, attached in
            // place of whatever adapter was shown, and only then given its click listener.
            mMineRequestAdapter = MineRequestCircleAdapter()
            mMineRequestAdapter?.setNewInstance(list as ArrayList<CircleRequestEntity>?)

            recyclerView.adapter = mMineRequestAdapter
            mMineRequestAdapter?.setOnItemClickListener { adapter, view, position ->
//                点击前往圈子详情页
                CommunityCircleDetailActivity.start(activity!!, mMineRequestAdapter?.getItem(position)?.groupId.toString())
            }

        }
    }

    override fun getCommentList(list: List<CircleCommentEntity>?) {
    }

    override fun getGoodLikeList(list: List<CircleGoodEntity>?) {

    }
}
