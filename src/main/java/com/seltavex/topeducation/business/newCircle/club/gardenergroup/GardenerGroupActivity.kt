/*
 * Shows one club group's detail screen: a collapsing header with the group's image, avatar, name
 * and summary, above a paged list of the group's posts. initData sets up the views, then asks the
 * presenter for the group info and the first page of posts. The presenter answers through
 * groupInfo and havMatList, which fill the header and the adapter. The shared page counter decides
 * whether a result replaces the list or is appended; pull-to-refresh, load-more and EventBus
 * messages reset or advance it before calling getData.
 */
package com.seltavex.topeducation.business.newCircle.club.gardenergroup

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.ClubBean
import com.seltavex.topeducation.business.ClubDynamicEntity
import com.seltavex.topeducation.business.ClubGroup
import com.seltavex.topeducation.business.newCircle.club.adapter.ClubGroupDynamicAdapter
import com.seltavex.topeducation.business.newCircle.club.mvp.presenter.ClubGroupDetailPresenter
import com.seltavex.topeducation.business.newCircle.club.mvp.view.ClubGroupDetailView
import com.seltavex.topeducation.business.newCircle.club.publish.PublishClubDynamicActivity
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.utils.common.StatusBarUtil
import com.seltavex.topeducation.widget.AppBarStateChangeListener
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_gardener_group.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 园丁小组详情
 */
class GardenerGroupActivity : BaseActivity<ClubGroupDetailView, ClubGroupDetailPresenter>(),
    ClubGroupDetailView {

    /**
     * Read from the launching intent in initData and passed to the presenter as is, so it is null
     * when the extra is absent.
     */
    private var groupId: String? = ""
    private var uid: String = ""
    /**
     * One-based page index shared by getData and havMatList; havMatList checks it against 1 to
     * choose between replacing and appending.
     */
    private var page: Int = 1
    /**
     * Created in initData before the presenter is first asked for data, so havMatList always finds
     * it set.
     */
    private lateinit var mClubGroupDynamicAdapter: ClubGroupDynamicAdapter

    companion object {
        @JvmStatic
        fun start(context: Context, groupId: String?) {
            val intent = Intent(context, GardenerGroupActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    override fun init() {
        StatusBarUtil.setStatusBarTransparent(window)
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        groupId = intent.getStringExtra("groupId")
        uid = UserRoleCheckUtil.getUserId()
        val params: CollapsingToolbarLayout.LayoutParams =
            toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // The toolbar is the status bar height plus 44dp tall because the transparent status bar
        // lets it extend under the bar, e.g. 72 px plus 44dp at density 3 gives 72 + 132 = 204 px.
        params.height = DensityUtil.getStatusBarHeight() + DensityUtil.dip2px(44F)
        val params2: Toolbar.LayoutParams = rl_nav.layoutParams as Toolbar.LayoutParams
        // Pushes the navigation row below the status bar so it sits in the visible 44dp part of
        // the toolbar.
        params2.topMargin = DensityUtil.getStatusBarHeight()
        iv_nav_back.setImageResource(R.mipmap.icon_white_back)
        iv_nav_back.setOnClickListener {
            finish()
        }
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                // Only the collapsed state gets the white toolbar, light-mode status bar, black
                // back arrow and visible title; expanded and intermediate states both fall into
                // the else branch.
                if (state == State.COLLAPSED) {
                    toolbar.setBackgroundColor(CommonUtil.getColor(R.color.white))
                    com.seltavex.topeducation.utils.StatusBarUtil.setLightMode(this@GardenerGroupActivity)
                    iv_nav_back.setImageResource(R.mipmap.icon_nav_back_black)
                    tv_title.visibility = View.VISIBLE
                } else {
                    toolbar.setBackgroundColor(CommonUtil.getColor(R.color.transparent))
                    com.seltavex.topeducation.utils.StatusBarUtil.setDarkMode(this@GardenerGroupActivity)
                    tv_title.visibility = View.GONE
                    iv_nav_back.setImageResource(R.mipmap.icon_white_back)
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?) {
            }
        })

        mClubGroupDynamicAdapter = ClubGroupDynamicAdapter()
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv.adapter = mClubGroupDynamicAdapter
        // Opens the post detail using the clicked item's id as a string.
        mClubGroupDynamicAdapter.setOnItemClickListener { adapter, view, position ->
            ClubDynamicDetailActivity.start(
                this, mClubGroupDynamicAdapter.getItem(position).id.toString()
            )
        }

        //发布动态
        ll_publish.setOnClickListener {
            // Publishing starts only when authIsLogin returns true; groupId.toString() yields
            // "null" for a null id.
            if (UserRoleCheckUtil.authIsLogin(this)) {
                PublishClubDynamicActivity.start(this, groupId.toString())
            }
        }
        iv_publish.setOnClickListener {
            if (UserRoleCheckUtil.authIsLogin(this)) {
                PublishClubDynamicActivity.start(this, groupId.toString())
            }
        }
        // Group info is requested once here; refresh, load-more and events reload only the post
        // list.
        mPresenter.clubGroupInfo(uid, groupId)


        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 1 makes havMatList replace the list instead of appending.
                page = 1
                getData()
            }

        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // The counter is advanced before fetching so the returned page is appended after
                // the existing items.
                page++
                getData()
            }

        })
        getData()
    }

    private fun getData() {
        // The last argument is always an empty string on this screen.
        mPresenter.clubDynamics(
            page,
            uid, groupId, ""
        )
    }

    /**
     * Left empty because this screen does not use club results.
     */
    override fun queryNewClubs(bean: ClubBean?) {

    }

    override fun createPresenter(): ClubGroupDetailPresenter {
        return ClubGroupDetailPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_gardener_group
    }

    override fun havMatList(list: List<ClubDynamicEntity>?) {
        // Both indicators are stopped on every result, since the same callback serves refresh and
        // load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (page == 1) {
            // With page 1 the adapter contents are replaced; for page 2 onward the items are added
            // to the end.
            mClubGroupDynamicAdapter.setNewInstance(list as ArrayList<ClubDynamicEntity>)
        } else {
            mClubGroupDynamicAdapter.addData(list as ArrayList<ClubDynamicEntity>)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Each of these three codes reloads posts from page 1 on the main thread; any other code
        // is ignored.
        when (messageEvent.what) {
            3059 -> {
                page = 1
                getData()
            }
            3072 -> {
                page = 1
                getData()
            }
            7006 -> {
                page = 1
                getData()
            }
        }
    }

    override fun groupInfo(entity: ClubGroup?) {
        // A null entity leaves the header and title unchanged; otherwise the group name fills both
        // the header and the collapsed toolbar title.
        if (entity != null) {
            GlideManager.loadImageByUrl(this, entity?.groupImg, iv_bg)
            GlideManager.loadRadiusImage(this, entity.groupAvatar, iv_cover, 5)
            tv_club_group_title.text = entity.groupName.toString()
            tv_club_group_des.text = entity.summary.toString()
            tv_title.text = entity.groupName.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initData so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
