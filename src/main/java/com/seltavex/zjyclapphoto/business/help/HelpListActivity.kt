/*
 * Lists the user's help requests page by page. initData sets up the RecyclerView, the empty view,
 * pull-to-refresh and load-more. Each of these calls HelpPresenter.getExamHelpList with the shared
 * page counter. Results return through getExamHelpList, which replaces or appends items depending
 * on that counter. EventBus registration in initData is paired with unregistration in onDestroy,
 * and onResume shows or hides a notification-settings banner.
 */
package com.seltavex.zjyclapphoto.business.help

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.permission.Permission
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.ExamHelpEntity
import com.seltavex.zjyclapphoto.business.camera.CameraClapActivity
import com.seltavex.zjyclapphoto.business.help.adapter.HelpListAdapter
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.persenter.HelpPresenter
import com.seltavex.zjyclapphoto.utils.AndPermissionUtil
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.NotificationUtil
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.HelpView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HelpListActivity : BaseActivity<HelpView, HelpPresenter>(), HelpView {
    private lateinit var mHelpAdapter: HelpListAdapter
    /**
     * Filled from UserRoleCheckUtil in initData and passed unchanged to every presenter request.
     */
    var uid: String? = ""
    /**
     * Shared page counter. A value of 1 means the next result replaces the list, and any higher
     * value means it is appended. Load-more increments it before requesting, while refresh and
     * events reset it to 1.
     */
    var page: Int = 1

    override fun provideContentViewId(): Int = R.layout.pp_activity_help_list

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        // Events reach onMessageEvent only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "我的求助"
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        mHelpAdapter = HelpListAdapter()
        findViewById<RecyclerView>(R.id.rv).adapter = mHelpAdapter
        // The position indexes the adapter's current data and is also passed to the detail screen
        // as its second argument.
        mHelpAdapter.setOnItemClickListener { _, _, position ->
            //跳转到试卷详情
            val item: ExamHelpEntity = (mHelpAdapter.getItem(position)) as ExamHelpEntity
            TestPaperDetailActivity.start(this, item.examId.toString(), position)
        }
        // The adapter shows this view when it has no items, and its button leads to the camera
        // screen.
        val root = LayoutInflater.from(this).inflate(R.layout.pp_layout_help_empty, null)
        mHelpAdapter.setEmptyView(root)
        root.findViewById<TextView>(R.id.tv_go_help).setOnClickListener {
            // The camera screen opens only once both the camera and storage groups are granted,
            // and it receives type 1 as an extra.
            AndPermissionUtil.getInstance().requestPermissions(this,
                object : AndPermissionUtil.OnPermissionGranted {
                    override fun onPermissionGranted() {
                        val intent = Intent(this@HelpListActivity, CameraClapActivity::class.java)
                        intent.putExtra("type", 1)
                        startActivity(intent)
                    }
                }, Permission.Group.CAMERA, Permission.Group.STORAGE)

        }
        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page advances before the response arrives, for example from 1 to 2, so the
            // result is appended.
            page++
            mPresenter.getExamHelpList(uid, page)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            mPresenter.getExamHelpList(uid, page)
        }
        getData()

        findViewById<RelativeLayout>(R.id.rl_msg_notification).setOnClickListener {
            NotificationUtil.startNotificationSetting(this)
        }

        // The toolbar is pushed below the status bar by a top margin equal to its height. The cast
        // relies on the toolbar's parent being a LinearLayout.
        findViewById<RelativeLayout>(R.id.rl_toolbar).setBackgroundColor(CommonUtil.getColor(R.color.pp_grey_f6_f6_f9))
        (findViewById<RelativeLayout>(R.id.rl_toolbar).layoutParams as LinearLayout.LayoutParams).topMargin =
            DensityUtil.getStatusBarHeight()
    }

    private fun getData() {
        mPresenter.getExamHelpList(uid, page)
    }

    override fun createPresenter(): HelpPresenter {
        return HelpPresenter()
    }

    override fun getExamHelpList(list: List<ExamHelpEntity>?) {
        // Both finish calls run on every response, whichever gesture started it, so the spinners
        // also stop when the list is null or empty.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // A null or empty result leaves the adapter untouched: on page 1 the previous items stay,
        // and the counter keeps the value the request used.
        if (list != null && list.isNotEmpty()) {
            if (page == 1) {
                mHelpAdapter.setNewInstance(list as ArrayList<ExamHelpEntity>)
            } else {
                mHelpAdapter.addData(list)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Either of these two event codes reloads from page 1, and all other codes are ignored.
        when (event.what) {
            11111004, 11111006 -> {
                page = 1
                getData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner disappears once notifications are enabled in
        // system settings and the user returns.
        if (NotificationUtil.areNotificationsEnabled(this)) {
            findViewById<RelativeLayout>(R.id.rl_msg_notification)?.visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_msg_notification)?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Left empty because setup lives in initView and initData.
     */
    override fun init() {
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, HelpListActivity::class.java)
            context.startActivity(intent)
        }

    }
}
