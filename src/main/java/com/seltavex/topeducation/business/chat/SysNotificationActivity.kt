/*
 * Shows system notices as a paged list with pull-to-refresh and load-more. Refresh sets page to 1
 * and load-more raises it, and both ask the presenter for that page. The presenter answers through
 * getSysNotices, which stops both indicators and then replaces the list for page 1 or appends for
 * later pages. Closing the screen posts two EventBus events.
 */
package com.seltavex.topeducation.business.chat

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.adapter.SysMsgAdapter
import com.seltavex.topeducation.business.chat.bean.ChatSysNotificationEntity
import com.seltavex.topeducation.persenter.SysNoticePresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.view.SysNoticeView
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus

class SysNotificationActivity : BaseActivity<SysNoticeView, SysNoticePresenter>(), SysNoticeView {
    var mSysAdapter: SysMsgAdapter? = null
    /**
     * The page counter starts at 1. The listeners change it, and getSysNotices reads it to choose
     * between replacing and appending.
     */
    var page = 1
    override fun provideContentViewId(): Int {
        return R.layout.activity_base_common
    }

    override fun initView() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "系统通知"
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        mSysAdapter = SysMsgAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mSysAdapter
        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The counter goes up before the request and stays up even if that page comes back
            // empty.
            page++
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getData()
        }
        getData()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(CommonUtil.getColor(R.color.white))
    }

    private fun getData() {
        mPresenter.getSysNotices(page)
    }

    override fun initData() {

    }

    override fun createPresenter(): SysNoticePresenter {
        return SysNoticePresenter()
    }

    override fun getSysNotices(list: List<ChatSysNotificationEntity>?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // Both indicators stop first, so an empty or null result still ends the spinner and leaves
        // the adapter's items as they were.
        if (list.isNullOrEmpty()) {
            return
        }
        // For example, page 1 replaces the shown notices, while page 3 adds its items after those
        // already loaded.
        if (page == 1) {
            mSysAdapter?.setNewInstance(list as ArrayList<ChatSysNotificationEntity>)
        } else {
            mSysAdapter?.addData(list as ArrayList<ChatSysNotificationEntity>)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both events are posted on every close, after the base class teardown.
        EventBus.getDefault().post(MessageEvent(3062))
        EventBus.getDefault().post(MessageEvent(3041))
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SysNotificationActivity::class.java))
        }
    }
}
