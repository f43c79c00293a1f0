/*
 * Builds the circle screen's tab pager and its publish menu from two tab lists that the presenter
 * fetches. getData asks the presenter for list 1 (page tabs) and list 5 (publish options), and
 * both answers come back through getTabsList. List 1 goes to intTab, which builds the pages, the
 * titled indicator and the page listener. List 5 is kept in tabList, which decides whether the
 * publish icon is shown and which entries the bottom sheet offers. pos, videoIndex and the host
 * activity's index together decide when the video page is resumed or paused.
 */
package com.seltavex.topeducation.business.newCircle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltavex.topeducation.MainActivity
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.FuncTabEntity
import com.seltavex.topeducation.business.ZJYPagerAdapter
import com.seltavex.topeducation.business.fragment.CircleCommonNavigatorAdapter
import com.seltavex.topeducation.business.home.VideoFragment
import com.seltavex.topeducation.business.newCircle.brokenNews.publish.PublishBrokenNewsActivity
import com.seltavex.topeducation.business.newCircle.club.ClubDynamicFragment
import com.seltavex.topeducation.business.newCircle.qa.publish.PublishQAActivity
import com.seltavex.topeducation.persenter.TabFuncPresenter
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.view.TabFuncView
import com.seltavex.topeducation.widget.NoScrollViewPager
import kotlinx.android.synthetic.main.frag_new_circle.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class NewCircleFragment : BaseFragment<TabFuncView, TabFuncPresenter>(), TabFuncView {

    /**
     * Position of the selected page, set in onPageSelected and compared with videoIndex; it is 0
     * until the first page change.
     */
    var pos = 0
    var tabList = mutableListOf<FuncTabEntity>()
    /**
     * Both indexes stay -1 until intTab finds their page. A ViewPager position is never negative,
     * so the video page cannot be resumed before the tabs are built.
     */
    var videoIndex = -1
    var hotspotIndex = -1

    private var videoListFragment//视频列表
            : VideoFragment? = null
    private var dynamicFragment//动态列表
            : DynamicFragment? = null
    private var qaListFragment//QA区
            : QAListFragment? = null
    private var articleListFragment//文章
            : ArticleListFragment? = null
    private var mClubFragment//社团
            : ClubDynamicFragment? = null
    private var hotSpotFragment: HotSpotFragment? = null//热点

    /**
     * Runs the view setup and then starts the first tab fetch. A tap on the publish icon opens the
     * sheet only when DateUtil.isClickEnable() returns true.
     */
    override fun initData() {
        iv_nav_publish.setOnClickListener {
            if (DateUtil.isClickEnable()) {
                showBottomDialog()
            }
        }
        val layoutParams = ll_parent.layoutParams as RelativeLayout.LayoutParams
        // The top margin keeps the tabs below the status bar where the page is drawn under it.
        layoutParams.topMargin = DensityUtil.getStatusBarRoom(activity)
        getData()
    }

    override fun createPresenter(): TabFuncPresenter {
        return TabFuncPresenter()
    }

    override fun onResume() {
        super.onResume()
        onResumeVideo()
    }

    /**
     * Both requests go out back to back. Each answer is routed by its funcId in getTabsList, so
     * the order they arrive in does not matter.
     */
    private fun getData() {
        mPresenter.funcTabs(1)

        mPresenter.funcTabs(5)

    }

    /**
     * Tab ids map to fixed page types. Id 3 and any unknown id add no page, so titleList and
     * fragmentList grow together and a title's index is its page's position. For example, ids [1,
     * 3, 26] give two pages, and the video page sits at position 1.
     */
    fun intTab(list: List<FuncTabEntity>?) {
        val titleList = mutableListOf<String>()
        val fragmentList = mutableListOf<Fragment>()
        // A null list adds no pages, so the pager gets an empty adapter.
        list?.forEach {
            if (it.id == 1) {//动态
                dynamicFragment = DynamicFragment()
                titleList.add(it.tabName.toString())
                fragmentList.add(dynamicFragment!!)
            } else if (it.id == 2) {//快答
                qaListFragment = QAListFragment()
                titleList.add(it.tabName.toString())
                fragmentList.add(qaListFragment!!)
            } else if (it.id == 3) {//问答：不添加页签
            } else if (it.id == 4) {//文章
                articleListFragment = ArticleListFragment()
                titleList.add(it.tabName.toString())
                fragmentList.add(articleListFragment!!)
            }else if(it.id == 11){//热点
                hotSpotFragment = HotSpotFragment()
                titleList.add(it.tabName.toString())
                fragmentList.add(hotSpotFragment!!)
            }  else if (it.id == 23) {
                val statisticsDataFrag = StatisticsDataFrag()
                titleList.add(it.tabName.toString())
                fragmentList.add(statisticsDataFrag)
            } else if (it.id == 25) {
                mClubFragment = ClubDynamicFragment()
                titleList.add(it.tabName.toString())
                fragmentList.add(mClubFragment!!)
            } else if (it.id == 26) {
                videoListFragment = VideoFragment()
                titleList.add(it.tabName.toString())
                fragmentList.add(videoListFragment!!)
            }
        }
        val commonNavigator = CommonNavigator(activity)

        // indexOf returns -1 if the held fragment is not in this list, which leaves the video
        // never matched by pos.
        if (videoListFragment != null) {
            videoIndex = fragmentList.indexOf(videoListFragment as VideoFragment)
        }

        if (hotSpotFragment != null) {
            hotspotIndex = fragmentList.indexOf(hotSpotFragment as HotSpotFragment)
        }

        // Keeps up to six pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.offscreenPageLimit = 6
        val adapter = ZJYPagerAdapter(childFragmentManager, fragmentList)
        viewPager.adapter = adapter

        val circleCommonNavigatorAdapter = CircleCommonNavigatorAdapter(titleList)
        circleCommonNavigatorAdapter.setNormalColor(R.color.black)
        circleCommonNavigatorAdapter.selectedColor(R.color.red_f8)
        circleCommonNavigatorAdapter.setOnListener(object : CircleCommonNavigatorAdapter.Listener {
            override fun onItemTabPosition(position: Int) {
                viewPager.currentItem = position
            }
        })
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Leaving the video page pauses playback and returning to it resumes it, which is
            // subject to the extra check in onResumeVideo.
            override fun onPageSelected(position: Int) {
                pos = position
                if (position == videoIndex) {
                    onResumeVideo()
                } else {
                    onPauseVideo()
                }
            }
        })
        commonNavigator.adapter = circleCommonNavigatorAdapter
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Does nothing when no video page was created.
     */
    fun onPauseVideo() {
        videoListFragment?.pause()
    }

    /**
     * Resumes only if the video tab is current and, in MainActivity, its index is 1.
     */
    fun onResumeVideo() {

        // Outside MainActivity the index defaults to 1, so only the page check applies. With
        // videoIndex 2 and pos 2, an index of 1 resumes playback, while an index of 0 does not.
        val index = (activity as? MainActivity)?.index ?: 1
        if (pos == videoIndex && index == 1) {
            videoListFragment?.resume()
        }
    }

    /**
     * Shows the loader and fetches both lists again. The loader is hidden in getTabsList when an
     * answer arrives, and intTab then builds a new adapter.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        getData()
    }

    override fun initView(view: View) {

    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_new_circle
    }


    /**
     * Every answer hides the loader. A null list changes nothing else, so the publish icon keeps
     * its current visibility.
     */
    override fun getTabsList(list: MutableList<FuncTabEntity>?, funcId: Int) {
        hideLoading()
        list?.let {
            if (funcId == 1) {//圈子页签
                intTab(list)
            } else if (funcId == 5) {//发布
                tabList.clear()
                tabList.addAll(list)
                // An empty publish list hides the icon, so the sheet cannot be opened with no
                // entries.
                if (list.isNotEmpty()) {
                    iv_nav_publish.visibility = View.VISIBLE
                } else {
                    iv_nav_publish.visibility = View.GONE
                }
            }
        }
    }

    private fun showBottomDialog() {
        //1、使用Dialog、设置style
        val dialogView = LayoutInflater.from(activity as Context)
            .inflate(R.layout.layout_dialog_select_clap, null)
        // A new dialog and view are built on each tap, so the entry visibility below always
        // follows the current tabList.
        val dialog = BottomSheetDialog(activity!! as Context, R.style.DialogBottomStyle)
        dialog.setContentView(dialogView)

        // After setContentView, the sheet container holding dialogView is its parent, and
        // BottomSheetBehavior.from is taken from that container. The peek height is 600 dp
        // converted to pixels.
        val dialogHost = dialogView.parent as View
        val mDialogBehavior = BottomSheetBehavior.from(dialogHost)
        //修改尺寸
        mDialogBehavior.peekHeight = DensityUtil.dip2px(600f)

        //2、设置按钮的点击事件
        val rlPublishQA = dialogView.findViewById<RelativeLayout>(R.id.rl_publish_qa)
        rlPublishQA.setOnClickListener {
            //去发布快答
            PublishQAActivity.start(activity!! as Context)
            dialog.dismiss()
        }
        val rlPublishDynamic = dialogView.findViewById<RelativeLayout>(R.id.rl_publish_dynamic)
        rlPublishDynamic.setOnClickListener {
            //去发布有料
            PublishBrokenNewsActivity.start(activity!! as Context)
            dialog.dismiss()
        }
        // Entries are matched by exact tab name. A name that differs in any character hides its
        // entry.
        val mutableListOf = mutableListOf<String>()
        for (f in tabList) {
            mutableListOf.add(f.tabName.toString())
        }
        if (mutableListOf.contains("发布有料")) {
            dialogView.findViewById<RelativeLayout>(R.id.rl_publish_dynamic).visibility = View.VISIBLE
        } else {
            dialogView.findViewById<RelativeLayout>(R.id.rl_publish_dynamic).visibility = View.GONE
        }
        if (mutableListOf.contains("发布快答")) {
            dialogView.findViewById<RelativeLayout>(R.id.rl_publish_qa).visibility = View.VISIBLE
        } else {
            dialogView.findViewById<RelativeLayout>(R.id.rl_publish_qa).visibility = View.GONE
        }
        //3、监听状态变化，隐藏时关闭对话框
        mDialogBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            // Swiping the sheet away dismisses the dialog, and the behavior is then set back to
            // collapsed.
            override fun onStateChanged(p0: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss()
                    mDialogBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(p0: View, p1: Float) {

            }

        })
        dialog.show()
    }

}
