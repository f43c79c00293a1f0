/*
 * Shows a paged, pull-to-refresh list of entries fetched through a presenter, and lets the user
 * open an entry or toggle its like. initData sets up the list, the refresh callbacks and the click
 * handlers, then requests the first page. The presenter answers through havMatList or
 * showListError, and both stop the refresh and load-more spinners. The page counter is shared
 * state: refresh and reload events reset it to 1 so results replace the list, while load-more
 * increments it so results are appended. EventBus messages keep rows in step with changes made on
 * other screens.
 */
package com.seltavex.topeducation.business.newCircle

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.newCircle.adapter.DynamicAdapter
import com.seltavex.topeducation.business.newCircle.brokenNews.detail.BrokenNewsDetailActivity
import com.seltavex.topeducation.persenter.HavMatListPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HavMatListView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_base_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicFragment : BaseFragment<HavMatListView, HavMatListPresenter>(), HavMatListView {

    override fun provideContentViewId(): Int = R.layout.frag_base_common

    override fun initView(view: View) {
        hideLoading()
    }

    lateinit var dynamicAdapter: DynamicAdapter
    /**
     * Page number of the next request; havMatList replaces the list when this is 1 and appends
     * otherwise.
     */
    var page = 1
    /**
     * Current user id, read once in initData and sent with every list and like request.
     */
    var uid = ""

    override fun initData() {
        // The check keeps a repeated initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        uid = UserRoleCheckUtil.getUserId()
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        dynamicAdapter = DynamicAdapter()
        recyclerView.adapter = dynamicAdapter
        dynamicAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        reFreshLayoutInit(refreshLayout)

        refreshLayout.setOnLoadMoreListener {
            // Load-more bumps the page before fetching; getData may still reset it to 1 if the
            // list is empty.
            page += 1
            getData()
        }

        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        dynamicAdapter.setOnItemClickListener { _, _, position ->
            val item = dynamicAdapter.getItem(position)
            BrokenNewsDetailActivity.start(activity!!, item.id.toString())
        }

        dynamicAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                com.luck.picture.lib.R.id.iv_photo -> {
                    val item = dynamicAdapter.getItem(position)
                }
                R.id.iv_like -> {
                    val item = dynamicAdapter.getItem(position)
                    if (item != null) {
                        // The count and flag change locally right away, without waiting for a
                        // reply. The code sends 1 when removing an existing like and 0 when adding
                        // one. Example: goodCnt 5 with hasGood true becomes 4 with hasGood false.
                        if (item.hasGood) {
                            mPresenter.likeMats(item.id.toString(), uid, 1)
                            item.goodCnt--
                        } else {
                            mPresenter.likeMats(item.id.toString(), uid, 0)
                            item.goodCnt++
                        }
                        item.hasGood = !item.hasGood
                        // The item is passed as a payload, so only this row is rebound.
                        dynamicAdapter.notifyItemChanged(position, item)
                    }
                }

            }
        }
        getData()
    }

    override fun createPresenter(): HavMatListPresenter = HavMatListPresenter()

    private fun getData() {
        // later pages are requested after the create time of the last loaded item
        val lastId = if (page == 1 || dynamicAdapter == null || dynamicAdapter.data.isEmpty()) {
            page = 1
            ""
        } else {
            dynamicAdapter.getItem(dynamicAdapter.data.size - 1).createTime
        }
        // Results arrive later in havMatList or showListError.
        mPresenter.havMatList(page, uid, lastId)
    }


    override fun showListError() {
        super.showListError()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun havMatList(list: List<HavMatEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A null or empty result leaves the list unchanged, so loading past the end only stops the
        // spinner.
        if (!list.isNullOrEmpty()) {
            if (page == 1) {
                dynamicAdapter.setNewInstance(list as ArrayList<HavMatEntity>?)
            } else {
                dynamicAdapter.addData(list)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This balances the registration made in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // an item changed elsewhere: copy its counters into the list
            3042 -> {
                val entity = event.value as HavMatEntity
                // Every row with a matching id is updated, not only the first.
                dynamicAdapter.data.forEachIndexed { index, havMatEntity ->
                    if (entity.id == havMatEntity?.id) {
                        havMatEntity?.commentCnt = entity.commentCnt
                        havMatEntity?.goodCnt = entity.goodCnt
                        havMatEntity?.hasGood = entity.hasGood
                        dynamicAdapter.notifyItemChanged(index, havMatEntity)
                    }
                }
            }
            // reload from the first page
            3043 -> {
                page = 1
                getData()
            }
            // remove the item with the given id
            3047 -> {
                val meetId = event.message as String
                LogUtils.e("========" + meetId)
                // Only the first row with this id is removed, and nothing happens when the id is
                // not in the list.
                val index = dynamicAdapter.data.indexOfFirst { meetId == it?.id }
                if (index >= 0)
                    dynamicAdapter.removeAt(index)
            }
        }
    }
}
