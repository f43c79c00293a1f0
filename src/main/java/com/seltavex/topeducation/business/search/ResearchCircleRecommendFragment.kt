/*
 * Shows the circle groups that match a search keyword in a list that can be refreshed and paged.
 * setData starts a new search at page 1, and refresh and load-more re-request through getData. The
 * presenter returns each page to getGroupList, which replaces or appends rows depending on page.
 * Row taps send users without a stored user id to login. Other users open the circle detail, or,
 * from the join button, either the pay screen or a direct join request.
 */
package com.seltavex.topeducation.business.search

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleFindAdapter
import com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity
import com.seltavex.topeducation.business.login.LoginActivity
import com.seltavex.topeducation.persenter.CircleSearchPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleSearchView
import java.util.ArrayList

class ResearchCircleRecommendFragment : BaseFragment<CircleSearchView, CircleSearchPresenter>(), CircleSearchView {
    var listAdapter: CircleFindAdapter? = null
    var keyword: String? = ""
    var page = 1

    override fun createPresenter(): CircleSearchPresenter {
        return CircleSearchPresenter()
    }

    companion object {
        /**
         * Returns a new fragment with an empty arguments Bundle.
         */
        fun newInstance(type: String? = ""): ResearchCircleRecommendFragment {
            val fragment = ResearchCircleRecommendFragment()
            fragment.arguments = Bundle()
            return fragment
        }

    }


    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        hideLoading()
        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Refresh asks for page 1 again and load-more for the next page, with the current keyword.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            // page advances before the request, so getGroupList sees a page above 1 and appends
            // the result.
            page++
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            page = 1
            getData()
        }
        listAdapter = CircleFindAdapter()
        listAdapter?.setOnItemClickListener { adapter, view, position ->
            if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
                LoginActivity.start(requireActivity())
            } else {
                // Opens the detail of the tapped circle by its groupId.
                CommunityCircleDetailActivity.start(requireActivity(), listAdapter?.getItem(position)?.groupId.toString())
            }
        }
        listAdapter?.setOnItemChildClickListener { adapter, view, position ->
            //加入事件
            if (TextUtils.isEmpty(SpUtil.getString("userId", ""))) {
                LoginActivity.start(requireActivity())
            } else {
                val bean = listAdapter?.getItem(position)
                if (view.id == R.id.iv_group_join) {
                    // Only circles not yet joined react. A paid circle that has not been bought
                    // goes to payment; a free or already bought circle is joined directly.
                    if (bean != null && !bean.isHasJoin) {
                        if (bean.isHasPay && !bean.isHasBuy) {
                            JoinCirclePayActivity.start(
                                requireActivity(),
                                bean.groupId.toString()
                            )
                        } else {
                            mPresenter.joinGroup(SpUtil.getString("userId", ""), bean.groupId.toString())
                            // The row is marked joined and redrawn, with the bean as payload,
                            // right after the request is sent, without waiting for the presenter's
                            // answer.
                            bean.isHasJoin = true
                            adapter.notifyItemChanged(position, bean)
                        }
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = listAdapter
    }

    /**
     * Resets paging and empties the list before asking for page 1, so the result goes through the
     * replace branch. listAdapter is null before initData runs; in that case only the request is
     * made.
     */
    fun setData(keyword: String?) {
        this.keyword = keyword
        page = 1
        listAdapter?.setNewInstance(ArrayList())
        mPresenter.getGroupList("1", "fuzzy", keyword)
    }


    /**
     * Asks for the current page with the stored keyword; refresh and load-more both use it.
     */
    fun getData() {
        mPresenter.getGroupList(page.toString(), "fuzzy", keyword)
    }

    override fun getGroupList(list: List<CircleGroupEntity>?) {
        // Both indicators are stopped on every result, whichever gesture started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        // A null or empty result leaves the current list on screen. The cast requires the
        // presenter to pass an ArrayList; any other List type throws ClassCastException. A later
        // page is added below the rows already shown.
        if (!list.isNullOrEmpty() && list.isNotEmpty()) {
            if (page == 1) {
                listAdapter?.setNewInstance(list as ArrayList<CircleGroupEntity>)
            } else {
                listAdapter?.addData(list)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Presenter callback for a join request; it shows a toast.
     */
    override fun reqJoinGroup() {
        showToast("申请加入圈子已发送")
    }

    override fun joinSuccess() {

    }
}
