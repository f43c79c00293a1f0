/*
 * Shows a paged, pull-to-refresh list of community circles whose query mode comes from the
 * fragment arguments. initData wires the RecyclerView and adapter, then getData turns the "type"
 * argument into a searchType and searchVal pair and asks CircleListPresenter for a page. Results
 * come back through getGroupList, which either replaces or appends rows depending on the shared
 * page counter. Tapping the join button either opens the payment screen or joins directly. Posted
 * MessageEvents reset paging and reload.
 */
package com.seltavex.topeducation.business.communitycircle.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleFindAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.MineCircleBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity
import com.seltavex.topeducation.persenter.CircleListPresenter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleListView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.VerticalItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Of the CircleListView callbacks, only the one-argument getGroupList, reqJoinGroup and
 * joinSuccess act on presenter results; the others are empty.
 */
class AllCircleFragment : BaseFragment<CircleListView, CircleListPresenter>(), CircleListView {

    var listAdapter: CircleFindAdapter? = null
    var type: String? = ""
    /**
     * One-based page counter shared by getData and getGroupList; setting it back to 1 makes the
     * next result replace the list instead of extending it.
     */
    var page = 1
    /**
     * Keeps the argument value only for the category mode, because getData overwrites it for the
     * other two type labels.
     */
    var searchVal: String? = ""
    var searchType = ""
    private var userId = ""

    override fun createPresenter(): CircleListPresenter = CircleListPresenter()

    override fun initView(view: View) {
        hideLoading()
        // Registration here is matched by the unregister in onDestroy, so events keep reloading
        // the list for the whole fragment lifetime.
        EventBus.getDefault().register(this)

    }

    override fun initData() {
        hideLoading()
        userId = UserRoleCheckUtil.getUserId()
        type = arguments?.getString("type")
        searchVal = arguments?.getString("searchVal")
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        listAdapter = CircleFindAdapter(true)
        listAdapter?.setOnItemClickListener { _, _, i ->
            activity?.let {
                val id = listAdapter?.getItem(i)?.groupId.toString()
                CommunityCircleDetailActivity.start(it, id)
            }
        }
        listAdapter?.setOnItemChildClickListener { _, view, i ->
            val item = listAdapter?.getItem(i)
            if (view.id == R.id.iv_group_join) {
                // Items already marked as joined ignore the button, so repeated taps do not send a
                // second join request.
                if (item != null && !item.isHasJoin) {
                    // Paid circles not yet bought go to the payment page, others are joined directly
                    if (item.isHasPay && !item.isHasBuy) {
                        JoinCirclePayActivity.start(activity!!, item.groupId.toString())
                    } else {
                        mPresenter.joinGroup(userId, item.groupId.toString())
                        // The joined flag is flipped locally right after the request is sent,
                        // without waiting for the presenter reply, and the item is passed as
                        // payload so only that row rebinds.
                        item.isHasJoin = !item.isHasJoin
                        listAdapter?.notifyItemChanged(i, item)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = listAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(VerticalItemDecoration(DensityUtil.dip2px(10f), true))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            reFreshLayoutInit(this)
            // The page is advanced before fetching, so the next getGroupList call sees page above
            // 1 and appends.
            setOnLoadMoreListener { page++;getData() }
            setOnRefreshListener {
                page = 1
                getData()
            }
        }

    }

    private fun getData() {
        // The type label picks the query mode: the first fixed label clears searchVal, the second
        // uses the stored location, and any other label is sent as a category search. For example,
        // newInstance("x", "12") requests category with searchVal "12".
        when (type) {
            "精选" -> {
                searchType = "choice"
                searchVal = ""
            }
            "本地" -> {
                searchType = "local"
                // Falls back to the given default city when no location has been saved.
                searchVal = SpUtil.getString("user_location", "北京市")
            }
            else -> {
                searchType = "category"
            }
        }
        mPresenter.getGroupList(page.toString(), searchType, searchVal)
    }

    override fun circleCategories(dataList: List<CircleCategoryEntity>?) {}

    override fun getGroupList(list: List<CircleGroupEntity>?) {
        // Both finish calls are made because either a refresh or a load-more may be in progress.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // A null or empty reply leaves the current rows and the load-more setting unchanged.
        if (list != null && list.isNotEmpty()) {
            if (page == 1) {
                listAdapter?.setNewInstance(list as MutableList<CircleGroupEntity>?)
            } else {
                listAdapter?.addData(list)
            }
            // A short page marks the end of data: 7 items disable load-more, while 10 keep it on.
            if (list.size < 10) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
        }
    }

    override fun getGroupList(list: List<CircleGroupEntity>?, joinType: String?) {}

    override fun getMyCircleList(mineCircleBean: MineCircleBean?) {}

    override fun getSinglePCID(id: String?) {}

    override fun reqJoinGroup() { showToast("申请加入圈子已发送") }

    override fun commentSuccess() {}

    override fun getReplies(list: List<CircleCommentEntity>?) {}

    override fun groupDynamicComments(list: List<CircleCommentEntity>?) {}

    override fun delComment() {}

    /**
     * Posts event 3004, which onMessageEvent in this and any other subscribed fragment handles by
     * reloading from page 1.
     */
    override fun joinSuccess() { EventBus.getDefault().post(MessageEvent(3004)) }

    override fun choiceGroupDynamic() {}

    override fun topGroupDynamic() {}

    override fun dynamicUpHot() {}

    override fun delGroupDynamic() {}

    override fun getCircleHotDynamics(list: List<CircleDynamicEntity>?) {}

    override fun provideContentViewId(): Int = R.layout.frag_circle_mine

    // Reloads the list when circle related events are posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // All five listed codes trigger the same first-page reload, and any other code is ignored.
        when (messageEvent.what) {
            3001 -> { page = 1; getData() }
            3004 -> { page = 1; getData() }
            3021 -> { page = 1; getData() }
            3026 -> { page = 1; getData() }
            3037 -> { page = 1; getData() }
        }
    }

    companion object {
        /**
         * Both values go into the argument Bundle that initData reads back as "type" and
         * "searchVal".
         */
        fun newInstance(type: String? = "",searchVal:String? = ""): AllCircleFragment {
            val args = Bundle()
            args.putString("type", type)
            args.putString("searchVal",searchVal)
            val fragment = AllCircleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
