/*
 * Shows a paged list of entries loaded through HavMatListPresenter.myHavMats for the id from
 * UserRoleCheckUtil, in a RecyclerView inside a SmartRefreshLayout. The first load,
 * pull-to-refresh and two EventBus event codes all reset page to 1, while load-more raises it by
 * one. Results arrive in havMatList, which replaces the adapter contents for page 1 and appends
 * them for later pages. The EventBus registration in initData is paired with the unregister in
 * onDestroy.
 */
package com.seltavex.topeducation.business.newCircle.brokenNews

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.newCircle.brokenNews.adapter.BrokenNewsAdapter
import com.seltavex.topeducation.business.newCircle.brokenNews.detail.BrokenNewsDetailActivity
import com.seltavex.topeducation.business.newCircle.brokenNews.publish.PublishBrokenNewsActivity
import com.seltavex.topeducation.persenter.HavMatListPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HavMatListView
import com.seltavex.topeducation.widget.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的有料
 */
class MeBrokenNewsActivity : BaseActivity<HavMatListView, HavMatListPresenter>(), HavMatListView {

    /**
     * Starts empty and is filled in initData before the first request, so every fetch uses the
     * stored id.
     */
    var uid: String? = ""
    /**
     * One-based page number shared by every fetch path. havMatList reads it to choose between
     * replacing and appending, so it must be set before getData runs.
     */
    var page = 1

    /**
     * 有料列表数据
     */
    lateinit var brokenNewsAdapter: BrokenNewsAdapter

    override fun provideContentViewId(): Int {
        return R.layout.activity_me_broken_news
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        // Registration lets onMessageEvent receive events, and it must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "我的有料"
        uid = UserRoleCheckUtil.getUserId()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        brokenNewsAdapter = BrokenNewsAdapter()

        findViewById<RecyclerView>(R.id.recyclerView).adapter = brokenNewsAdapter
        brokenNewsAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        brokenNewsAdapter.setOnItemClickListener { _, _, position ->
            val item = brokenNewsAdapter.getItem(position)
            // The detail screen takes the tapped item's id as a string.
            BrokenNewsDetailActivity.start(this, item.id.toString())
        }
        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // For example, after page 1 has loaded, load-more requests page 2, and havMatList then
            // appends those items.
            page += 1
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getData()
        }
        // First fetch, with page still 1, made after all listeners are attached.
        getData()
        findViewById<ImageView>(R.id.iv_publish_broken_news).setOnClickListener {
            PublishBrokenNewsActivity.start(this)
        }
    }

    /**
     * Sends the current page and uid, so callers must update page before calling.
     */
    private fun getData() =
        mPresenter.myHavMats(page, uid, "")


    override fun createPresenter(): HavMatListPresenter {
        return HavMatListPresenter()
    }

    override fun havMatList(data: List<HavMatEntity>?) {
        // Both indicators are stopped on every response, since the same handler serves refresh and
        // load-more.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (data.isNullOrEmpty()) {
            // An empty first page clears the list so the empty view set above appears. An empty
            // later page leaves the loaded items as they are.
            if (page == 1) {
                brokenNewsAdapter.setNewInstance(mutableListOf())
            }
            return
        }
        if (page == 1) {
            // Page 1 replaces the contents, so a refresh drops the older items.
            brokenNewsAdapter.setNewInstance(data as ArrayList<HavMatEntity>)
        } else {
            brokenNewsAdapter.addData(data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        // Codes 3043 and 3047 both reload from the first page, and other codes are ignored.
        when (message.what) {
            3043 -> {
                page = 1
                getData()
            }
            3047 -> {
                page = 1
                getData()
            }
        }
    }

    /**
     * Launches the screen with no extras, because the user id is read inside initData.
     */
    companion object {
        /**
         * 跳转到我的有料页面
         */
        @JvmStatic
        fun start(context: Context) =
            context.startActivity(Intent(context, MeBrokenNewsActivity::class.java))
    }
}
