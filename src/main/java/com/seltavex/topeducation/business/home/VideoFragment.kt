/*
 * Shows a vertically paged video feed, one adapter item per page, and asks the presenter for items
 * a page at a time. Pull-to-refresh resets the page counter to 1, and the adapter's load-more hook
 * raises it. Both paths go through getData. The presenter's reply comes back through getVideoList,
 * which replaces the list on page 1 and appends to it otherwise. Swiping to a page starts its
 * player through the shared GSYVideoManager, which pauses with the fragment and is released when
 * the fragment is destroyed.
 */
package com.seltavex.topeducation.business.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.home.entity.VideoEntity
import com.seltavex.topeducation.business.live.ViewPagerAdapter
import com.seltavex.topeducation.business.video.widget.ZJYLiveCoverVideo
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.VideoListPresenter
import com.seltavex.topeducation.utils.NetworkUtil
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.VideoListView
import com.seltavex.topeducation.widget.SimpleLoadMoreView

class VideoFragment : BaseFragment<VideoListView, VideoListPresenter>(), VideoListView {

    override fun createPresenter(): VideoListPresenter = VideoListPresenter()
    override fun provideContentViewId(): Int = R.layout.frag_home_video

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    /**
     * Page counter shared by refresh, load-more, getData and getVideoList; getVideoList reads it
     * to choose between replacing and appending, so it must still hold the requested page when the
     * reply arrives.
     */
    private var page = 1

    override fun initView(view: View) {
        viewPagerAdapter = ViewPagerAdapter()
        requireView().findViewById<ViewPager2>(R.id.viewPager2).orientation =
            ViewPager2.ORIENTATION_VERTICAL
        requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter = viewPagerAdapter
        requireView().findViewById<ViewPager2>(R.id.viewPager2)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // A playPosition below zero means no video is tracked as playing, so swiping
                    // then starts nothing.
                    val playPosition = GSYVideoManager.instance().playPosition
                    if (playPosition >= 0) {
                        //对应的播放列表TAG
                        if (GSYVideoManager.instance().playTag == "RecyclerView2List" && position != playPosition) {
                            // Playback switches only when the selected page differs from the
                            // playing one, e.g. playing 2 and swiping to 3 starts item 3.
                            playPosition(position)
                        }
                    }

                }
            })

        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Load-more on the refresh layout is off, so paging comes only from the adapter's
        // load-more module below.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    page = 1
                    getData()
                }
            })


        viewPagerAdapter.loadMoreModule?.loadMoreView = SimpleLoadMoreView()
        viewPagerAdapter.loadMoreModule?.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore() {
                // The counter is raised before the request, so getData sees a page above 1 and
                // sends the last item's createTime.
                page++
                getData()
                // When the network state reads -1, the load-more indicator is closed after one
                // second so it does not stay open.
                if (NetworkUtil.getNetWorkState(activity) == -1)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .postDelayed({
                            viewPagerAdapter.loadMoreModule?.loadMoreComplete()
                        }, 1000)
            }
        })

        viewPagerAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.tv_live_share -> {
                        // position indexes the adapter data, so the item passed is the one whose
                        // share view was tapped.
                        shareDialog(viewPagerAdapter.getItem(position) as VideoEntity)
                    }
                    else -> {}
                }

            }
        })

    }

    private fun shareDialog(entity: VideoEntity?) {
        entity?.run {
            val shareItemDialog = ShareItemDialog(requireActivity())
            shareItemDialog.setListening {
                // The share content combines the item's nickname prefixed with "@", its title, a
                // detail link ending in the item's id, the share icon and the item's video image.
                val shareDescription = ShareUtil.getInstance(activity).getShareContentWebpag(
                    "@" + nickName,
                    title,
                    "http://app.videoshare.example/wxshare/#/videoDetail?dataId=" + id,
                    R.mipmap.icon_logo_share,
                    videoImg
                )
                // The value the dialog passes picks the share type through getShareType.
                ShareUtil.getInstance(activity).shareByWebchat(shareDescription, getShareType(it))
            }
            shareItemDialog.show()
        }

    }

    /**
     * Maps "1" to 0 and every other value, null included, to 1.
     */
    private fun getShareType(type: String?): Int {
        return when (type) {
            "1" -> 0
            else -> { 1 }
        }
    }

    override fun initData() {
        getData()
    }

    fun getData() {
        // Page 1 sends an empty time, and later pages send the last loaded item's createTime as a
        // cursor, e.g. with 10 items loaded, page 2 uses item 9's createTime.
        var time = ""
        if (page != 1) {
            time = (viewPagerAdapter.getItem(viewPagerAdapter.data.size - 1) as VideoEntity).createTime
        }
        mPresenter.getVideoList(page, UserRoleCheckUtil.getUserId(), time)
    }

    override fun getVideoList(list: List<VideoEntity>?) {
        hideLoading()
        // A null list only hides loading and leaves the refresh and load-more indicators running.
        list?.let {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            viewPagerAdapter.loadMoreModule?.loadMoreComplete()
            if (page == 1) {
                viewPagerAdapter.setNewInstance(it as ArrayList<VideoEntity>)
            } else {
                viewPagerAdapter.addData(it as ArrayList<VideoEntity>)
            }
        }
    }

    private fun playPosition(position: Int) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, and this is
        // used to reach the page's view holder.
        val recyclerView = requireView().findViewById<ViewPager2>(R.id.viewPager2).getChildAt(0) as RecyclerView
        // The holder is null when the page is not laid out yet, and then nothing plays.
        recyclerView.findViewHolderForAdapterPosition(position)?.run {
            (this as BaseViewHolder).getViewOrNull<ZJYLiveCoverVideo>(R.id.zjy_player)?.startPlayLogic()
        }
    }

    fun pause() {
        GSYVideoManager.onPause()
    }

    fun resume() {
        // Both pause and resume act on the global manager, not only on this fragment's players.
        GSYVideoManager.onResume(false)
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every video held by the shared manager once the fragment is destroyed.
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * Aliases for pause and resume that callers outside the fragment use.
     */
    fun onPauseVideo() = pause()
    fun onResumeVideo() = resume()
}
