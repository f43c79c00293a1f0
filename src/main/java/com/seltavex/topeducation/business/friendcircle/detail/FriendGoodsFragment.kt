/*
 * Shows the paged list of users who liked a dynamic, identified by the dynamicId argument set
 * through newInstance. initData wires up the refresh layout and the list, then fetches page 1
 * through the presenter. Pull-to-refresh resets the page to 1, and load-more increments it before
 * fetching. Results arrive in getGoodsClicks, which ends both refresh animations and either
 * replaces the rows for page 1 or appends them for later pages. Tapping a row opens the user's own
 * home page when it is the current user, and an info card for anyone else.
 */
package com.seltavex.topeducation.business.friendcircle.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.bean.CircleArticleEntity
import com.seltavex.topeducation.business.communitycircle.saysomething.CircleSayGoodListAdapter
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.persenter.SayGoodPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleSayGoodsView

class FriendGoodsFragment : BaseFragment<CircleSayGoodsView, SayGoodPresenter>(),
CircleSayGoodsView {
    var sayGoodListAdapter: CircleSayGoodListAdapter? = null
    var dynamicId: String? = ""
    /**
     * A 1-based page number shared by getData, the refresh listeners and getGoodsClicks.
     * getGoodsClicks reads it to decide between replacing rows and appending them.
     */
    var page = 1
    var uid: String? = ""
    companion object {
        /**
         * Stores the id in the arguments bundle under "dynamicId", which is the key initData reads
         * back.
         */
        fun newInstance(dynamicId: String?): FriendGoodsFragment {
            val fragment =
                FriendGoodsFragment()
            val bundle = Bundle()
            bundle.putString("dynamicId", dynamicId)
            fragment.arguments = bundle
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
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(CommonUtil.getColor(R.color.white))
        dynamicId =
            arguments?.getString("dynamicId")
        // The current user id is captured once here and sent with every page request.
        uid = UserRoleCheckUtil.getUserId()
        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        sayGoodListAdapter = CircleSayGoodListAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(
            LinearLayoutManager(
                activity, RecyclerView.VERTICAL, false
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = sayGoodListAdapter
        if (sayGoodListAdapter != null) {
            sayGoodListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val entity = sayGoodListAdapter?.getItem(position)
                    // The uid is turned into text so that isMineSelf can compare it with the
                    // current user id. That result decides between the home page and the info
                    // card.
                    val userId = "${entity?.uid}"
                    if (UserRoleCheckUtil.isMineSelf(
                            UserRoleCheckUtil.getUserId(),
                            userId
                        )
                    ) {
                        UserHomePageActivity.start(
                            activity!!,
                            userId
                        )
                    } else {
                        UserInfoCardActivity.start(
                            activity!!,
                            userId
                        )
                    }
                }

            })
        }

        getData()
        // Load-more increments the page before fetching, so after the first load page 2 is
        // requested. Refresh sets the page back to 1, so its response replaces the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { page++
            getData() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { page = 1
            getData() }
    }
    fun getData() {
        mPresenter.dyGoods(page, dynamicId, "",uid)
    }
    /**
     * Reloads from page 1 in the same way as pull-to-refresh, but without the gesture.
     */
    fun refreshData() {
        page = 1
        getData()
    }
    override fun createPresenter(): SayGoodPresenter {
        return SayGoodPresenter()
    }
    override fun getGoodsClicks(list: List<UserInfoEntity>?) {
        // Both finish calls run on every response, whichever gesture started the request, so no
        // spinner is left running.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // A null or empty result leaves the current rows in place on later pages, and clears them on page 1.
        if (list != null && list.isNotEmpty()) {
            if (page == 1) {
                sayGoodListAdapter?.setNewInstance(list as ArrayList<UserInfoEntity>)
            } else {
                sayGoodListAdapter?.addData(list as ArrayList<UserInfoEntity>)
            }
        } else if (page == 1) {
            sayGoodListAdapter?.setNewInstance(ArrayList())
        }
    }

    /**
     * This screen lists only likes, so article results are ignored.
     */
    override fun getArticleLists(list: List<CircleArticleEntity>?) {

    }
}
