/*
 * Shows the home screen: a tab strip bound to a pager of article lists, with a first tab "最新"
 * placed before the column labels the presenter returns, plus entry points for search, columns and
 * publishing. initData starts the hot-news and column requests, and the presenter answers through
 * HomeFragView callbacks such as getLabList, which builds the pager and the indicator. A
 * daily-share chain runs from getShareData to hasShare, then shareMaterial and dailyShareMat, and
 * then the dialog, whose choice shares a picture and reports it. The fragment listens on EventBus
 * from initView until onDestroy and acts on three message codes.
 */
package com.seltavex.topeducation.business.home

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.DailyShareEntity
import com.seltavex.topeducation.business.HasShareEntity
import com.seltavex.topeducation.business.article.ArticleColumnActivity
import com.seltavex.topeducation.business.article.ArticleFragment
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.business.article.bean.ColumnLabel
import com.seltavex.topeducation.business.fragment.MyCommonNavigatorAdapter
import com.seltavex.topeducation.business.friendcircle.publish.FriendCirclePublishPostActivity
import com.seltavex.topeducation.business.login.LoginActivity
import com.seltavex.topeducation.business.search.SearchActivity
import com.seltavex.topeducation.dialog.DailyShareDialog
import com.seltavex.topeducation.persenter.HomeFragPresenter
import com.seltavex.topeducation.utils.BuryPointUtil
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.HomeFragView
import com.seltavex.topeducation.widget.MessageEvent
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.frag_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment<HomeFragView, HomeFragPresenter>(), HomeFragView {
    /**
     * Replaced on each non-empty getLabList answer; it holds the tabs that the pager shows.
     */
    private var mPagerAdapter: MyPagerAdapter? = null

    private var uid: String = ""
    /**
     * Set by getShareData; hasShare requests share material only while it is true, so a hasShare
     * answer before any getShareData call opens no dialog.
     */
    private var showDialog: Boolean = false

    override fun initView(view: View) {
        // The user id is read once here, and share analysis and share material use this stored
        // value.
        uid = UserRoleCheckUtil.getUserId()
        // This registration is paired with unregister in onDestroy, and onMessageEvent receives
        // its events on the main thread.
        EventBus.getDefault().register(this)

        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // 3010 reloads columns for the current user id, 3057 reloads hot news, and 3005 stores the
        // event message as user_location; any other code is ignored.
        when (event.what) {
            3010 -> {
                mPresenter.myColumns(UserRoleCheckUtil.getUserId())
            }
            3057 -> {
                getHotNews()
            }
            3005 -> {
                SpUtil.putString("user_location", event.message.toString())
                scrollToTop()
            }
        }
    }

    override fun createPresenter(): HomeFragPresenter {
        return HomeFragPresenter()
    }

    override fun getLabList(tabList: List<ColumnLabel?>?) {
        // The answer ends the loading page that a reload shows.
        hideLoading()
        // A null or empty answer leaves any existing tabs and pager in place.
        if (tabList.isNullOrEmpty()) {
            return
        }
        // The added tab comes first, so server label i appears at pager position i + 1.
        val columnLabel = ColumnLabel()
        columnLabel.column = "最新"
        val realTabList = ArrayList<ColumnLabel>()
        realTabList.add(columnLabel)
        realTabList.addAll(tabList as Collection<ColumnLabel>)
        // Each answer builds a new navigator and adapter, replacing the previous tabs.
        val commonNavigator = CommonNavigator(activity)
        mPagerAdapter = MyPagerAdapter(childFragmentManager, realTabList)
        pager.adapter = mPagerAdapter
        val list = arrayListOf<String>()
        for (item in realTabList) {
            list.add(item.column)
        }
        val navigatorAdapter = MyCommonNavigatorAdapter(list)
        // A tab click moves the pager to that position and records a column click.
        navigatorAdapter.setOnListener(object : MyCommonNavigatorAdapter.Listener {
            override fun onItemTabPosition(position: Int) {
                pager.currentItem = position
                BuryPointUtil.bury(activity!!, "news_column_click")
            }
        })
        commonNavigator.adapter = navigatorAdapter
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, pager)
        // Selects position 1, the first server label, whenever "推荐" is among the labels; otherwise
        // the pager stays on 最新.
        if (list.contains("推荐")) {
            pager.currentItem = 1
        }
    }

    /**
     * 初始化各种数据
     */
    override fun initData() {
        (nav_status.layoutParams as LinearLayout.LayoutParams).height = DensityUtil.getStatusBarHeight()
        rl_research.setOnClickListener {
            activity?.apply {
                BuryPointUtil.bury(this, "search_news_click")
                SearchActivity.start(this)
            }
        }
        iv_column_more.setOnClickListener {
            activity?.apply {
                BuryPointUtil.bury(this, "hot_band_more_click")
                // An empty user id counts as logged out and sends the user to login instead of the
                // column page.
                if (!TextUtils.isEmpty(UserRoleCheckUtil.getUserId())) {
                    ArticleColumnActivity.start(this)
                } else {
                    LoginActivity.start(this)
                }
            }
        }
        nav_tv_publish.setOnClickListener {
            // The publish page opens only when authIsLogin returns true.
            if (UserRoleCheckUtil.authIsLogin(requireActivity())) {
                FriendCirclePublishPostActivity.start(requireActivity())
            }
        }

        // Both requests go out on each initData call; their answers arrive through
        // getHotNews(list) and getLabList.
        getHotNews()
        getData()
    }

    fun getShareData() {
        // The flag is set before the request so that the hasShare callback goes on to fetch share
        // material.
        showDialog = true
        mPresenter.hasShare(uid)
    }

    override fun dailyShareMat(entity: DailyShareEntity?) {
        if (entity != null) {
            // downloadOnly with preload fetches the background image into a file without a view,
            // so the dialog opens only once the image is available; if loading fails, no dialog
            // appears. Returning false from both callbacks lets Glide continue its normal
            // handling.
            Glide.with(activity!!)
                .downloadOnly()
                .load(entity.bgImage.toString())
                .addListener(object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: File,
                        model: Any,
                        target: Target<File>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        showDialog(entity)
                        return false
                    }
                }).preload()
        }
    }

    /**
     * At most one daily share dialog is kept, because showDialog dismisses the old one before
     * replacing it.
     */
    private var mDailyShareDialog: DailyShareDialog? = null

    private fun showDialog(entity: DailyShareEntity) {
        if (mDailyShareDialog != null) {
            mDailyShareDialog?.dismiss()
        }

        mDailyShareDialog = DailyShareDialog(
            activity!!,
            entity
        )
        // The dialog reports a type and the bitmap to share, and dialogEvent receives the same
        // entity the dialog was built from.
        mDailyShareDialog?.setListening { type, bitmap -> dialogEvent(entity, type, bitmap) }

        if (mDailyShareDialog != null) {
            mDailyShareDialog?.show()
        }
    }

    /**
     * 分享每日素材到微信，type 为 "1" 时分享给好友，否则分享到朋友圈
     */
    private fun dialogEvent(entity: DailyShareEntity, type: String, bitmap: Bitmap) {
        if (!CommonUtil.isInstallWx(activity!!)) {
            showToast("您未安装微信")
            return
        }

        // A type of "1" gives isFriend 0, and any other type, such as "2", gives 1; this value is
        // passed to shareByWebchat.
        var isFriend = 0
        if (type != "1") {
            isFriend = 1
        }

        val shareContent = ShareUtil.getInstance(activity!!)
            .getShareContentPicture(bitmap)
        ShareUtil.getInstance(activity).shareByWebchat(shareContent, isFriend)

        // After the share call, the share is reported with uid and the entity id, and message 3063
        // is posted for other EventBus subscribers.
        mPresenter.dailyShareAnalysis(uid, entity.id.toString())

        EventBus.getDefault().post(MessageEvent(3063))

        if (mDailyShareDialog != null) {
            mDailyShareDialog?.dismiss()
        }
    }

    override fun hasShare(entity: HasShareEntity?) {
        // All three conditions must hold; a null entity or a false hasShareFrame ends the flow
        // here.
        if (entity != null && entity.hasShareFrame && showDialog) {
            mPresenter.shareMaterial(uid)
        }
    }

    fun getHotNews() {
        mPresenter.getHotNews(1)
    }

    fun getData() {
        // This reads the user id from the SpUtil key userId, whereas event 3010 uses
        // UserRoleCheckUtil.getUserId().
        mPresenter.myColumns(SpUtil.getString("userId", ""))
    }

    override fun getHotNews(list: List<ArticleEntity?>?) {
        if (list != null) {
            list.isEmpty()
        }
    }

    /**
     * 重新加载数据
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        // The loading view shown here is hidden again when getLabList receives the column answer.
        showLoading()
        getHotNews()
        getData()
    }

    /**
     * FragmentStatePagerAdapter calls getItem whenever a page is needed, building a new
     * ArticleFragment from that tab's column and ctype; off-screen fragments may be dropped, with
     * only their saved state kept.
     */
    class MyPagerAdapter(val fm: FragmentManager, var list: List<ColumnLabel>) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return ArticleFragment.newInstance(list[position].column, list[position].ctype)
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    private fun scrollToTop() {
    }

    /**
     * 提供contentViewId
     */
    override fun provideContentViewId(): Int {
        // This layout supplies pager, magicIndicator and the other synthetic views used here.
        return R.layout.frag_home
    }
}
