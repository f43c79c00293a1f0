/*
 * Shows a paged, pull-to-refresh list of club activities and lets a logged-in user toggle interest
 * on an item, keeping the list in step with interest changes broadcast over EventBus. initData
 * registers for events, wires the adapter and listeners, and starts the first load. getData asks
 * the presenter for the current page, and the presenter answers through queryClubs. The page field
 * is shared by the refresh and load-more listeners and by queryClubs, so a listener must set it
 * before calling getData.
 */
package com.seltavex.topeducation.business.newCircle.club

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.ClubActivityEntity
import com.seltavex.topeducation.business.newCircle.club.detail.ClubDetailActivity
import com.seltavex.topeducation.business.newCircle.club.mvp.presenter.ClubListPresenter
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubListView
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.utils.common.ListUtil
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_base_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClubFragment : BaseFragment<ClubListView, ClubListPresenter>(), ClubListView {
    /**
     * Page sent with each query; when it is 1, queryClubs replaces the list instead of appending.
     */
    private var page = 1
    /**
     * Read once in initData and passed to every list query and interest call.
     */
    private var uid = ""
    private lateinit var mClubListAdapter: ClubListAdapter

    override fun createPresenter(): ClubListPresenter {
        return ClubListPresenter()
    }

    override fun initView(view: View) {

    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun initData() {
        // Paired with unregister in onDestroy; onMessageEvent only receives events between the
        // two.
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mClubListAdapter = ClubListAdapter()
        recyclerView.adapter = mClubListAdapter

        mClubListAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        // Opens the detail screen with the clicked item's id as a string.
        mClubListAdapter.setOnItemClickListener { adapter, view, position ->
            ClubDetailActivity.start(activity!!, (adapter.getItem(position) as ClubActivityEntity).id.toString())
        }
        // Fires only for child views the adapter registers, here the rl_love heart area.
        mClubListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (UserRoleCheckUtil.authIsLogin(requireActivity())) {
                val entity = mClubListAdapter.getItem(position)
                // The item is changed locally before the request is sent, e.g. count 5 and not
                // interested becomes 6 and interested, and a second tap returns it to 5.
                entity.hasInterest = !entity.hasInterest
                if (entity.hasInterest) {
                    entity.activityCnt++
                } else {
                    entity.activityCnt--
                }
                // Sends 1 when the item is now interested and 0 when it is not.
                mPresenter.beInterest(entity.id.toString(), uid, getHasInterestType(entity.hasInterest))
                // A non-null payload routes the rebind to the adapter's payload convert, which
                // redraws only the heart and the count.
                mClubListAdapter.notifyItemChanged(position, entity)
            }
        }

        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            // Advances the page first, so the reply is appended to the list.
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            // Resets to page 1, so the reply replaces the list.
            page = 1
            getData()
        }
        getData()
    }

    private fun getData() {
        mPresenter.queryClubs(page, uid, "")
    }

    override fun queryClubs(list: List<ClubActivityEntity>?) {
        hideLoading()
        // Both indicators are stopped whichever listener started the load.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A null or empty reply leaves the shown data as it is, even after a refresh.
        if (ListUtil.isNotEmpty(list)) {
            if (page == 1) {
                mClubListAdapter.setNewInstance(list as ArrayList<ClubActivityEntity>)
            } else {
                mClubListAdapter.addData(list as ArrayList<ClubActivityEntity>)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Only this event code is handled, and its value must be a ClubActivityEntity for the
            // cast to succeed.
            3069 -> {
                val entity = event.value as ClubActivityEntity
                // Every entry with the same id copies the event's interest state and count and is
                // rebound with a payload.
                mClubListAdapter.data.forEachIndexed { index, it ->
                    if (entity.id == it?.id) {
                        it.hasInterest = entity.hasInterest
                        it.activityCnt = entity.activityCnt
                        mClubListAdapter.notifyItemChanged(index, it)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Converts the flag to the 1/0 form passed to beInterest.
     */
    private fun getHasInterestType(hasInterest: Boolean): Int {
        return if (hasInterest) 1 else 0
    }
}
