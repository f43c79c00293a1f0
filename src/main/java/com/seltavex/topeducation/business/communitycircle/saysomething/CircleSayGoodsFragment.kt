/*
 * Shows a paged list of users who liked one dynamic in a group, and opens a user's page when a row
 * is tapped. newInstance stores groupId and dynamicId in the arguments, and initData reads them
 * back before the first request, so these values are only set when the fragment is built through
 * newInstance. Requests go through SayGoodPresenter using the shared page counter. Results come
 * back in getGoodsClicks, which replaces the rows on page 1 and appends them on any later page.
 */
package com.seltavex.topeducation.business.communitycircle.saysomething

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
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.persenter.SayGoodPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleSayGoodsView

class CircleSayGoodsFragment: BaseFragment<CircleSayGoodsView, SayGoodPresenter>(),
    CircleSayGoodsView {

    var sayGoodListAdapter: CircleSayGoodListAdapter? = null
    /**
     * Page for the next like request. Refresh resets it to 1 and load-more raises it before
     * fetching, so after two load-mores it is 3 and the next result is appended.
     */
    var page = 1

    var groupId: String? = ""

    var dynamicId: String? = ""

    companion object {
        fun newInstance(groupId: String?, dynamicId: String?): CircleSayGoodsFragment {
            val fragment = CircleSayGoodsFragment()

            val args = Bundle()
            args.putString("groupId", groupId)
            args.putString("dynamicId", dynamicId)
            fragment.arguments = args

            return fragment
        }
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        groupId = arguments?.getString("groupId")
        dynamicId = arguments?.getString("dynamicId")

        reFreshLayoutInit(requireView().findViewById(R.id.refreshLayout))

        sayGoodListAdapter = CircleSayGoodListAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = sayGoodListAdapter

        // The tapped user's uid is compared with the current user id. A match opens the user's own
        // home page, and any other uid opens the user info card.
        sayGoodListAdapter?.setOnItemClickListener { _, _, position ->
            val item = sayGoodListAdapter?.getItem(position)
            val uid = item?.uid.toString()
            if (UserRoleCheckUtil.isMineSelf(UserRoleCheckUtil.getUserId(), uid)) {
                UserHomePageActivity.start(activity!!, uid)
            } else {
                UserInfoCardActivity.start(activity!!, uid)
            }
        }

        // The first page is fetched before the refresh listeners are attached, while page still
        // holds its initial 1.
        getData()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getData()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })
    }

    private fun getData() {
        // The page, dynamicId and groupId are passed as they stand; groupId and dynamicId are null
        // if the arguments lacked them.
        mPresenter.talkTalkGoods(page, dynamicId, groupId, "")
    }

    override fun createPresenter(): SayGoodPresenter {
        return SayGoodPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    /**
     * Required by the shared view interface; this fragment ignores article lists.
     */
    override fun getArticleLists(list: List<CircleArticleEntity>?) {

    }

    override fun getGoodsClicks(list: List<UserInfoEntity>?) {
        // Both spinners are stopped on every response, because the same callback serves both
        // refresh and load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        // A null or empty result leaves the current rows in place on later pages, and clears them
        // on page 1.
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                sayGoodListAdapter?.setNewInstance(ArrayList())
            }
            return
        }
        if (page == 1) {
            sayGoodListAdapter?.setNewInstance(list as ArrayList<UserInfoEntity>)
        } else {
            sayGoodListAdapter?.addData(list as ArrayList<UserInfoEntity>)
        }
    }
}
