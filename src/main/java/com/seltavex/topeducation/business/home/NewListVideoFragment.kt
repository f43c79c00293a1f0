/*
 * Shows a paged, vertically scrolling list of videos with pull-to-refresh and load-more. Pages are
 * requested from VideoListPresenter and come back through the VideoListView callbacks getVideoList
 * and showListError. initData wires the views, the adapter click handlers, the scroll-driven
 * autoplay and the refresh listeners, then asks for the first page. The page counter and the last
 * item's createTime are the state shared by the refresh listeners, getData and those callbacks.
 * Like and collect taps flip the row's flags locally right after sending the request, and EventBus
 * messages keep rows in step with changes made elsewhere.
 */
package com.seltavex.topeducation.business.home

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import com.seltavex.topeducation.business.friendcircle.publish.FriendCirclePublishPostActivity
import com.seltavex.topeducation.business.home.adapter.NewVideoAdapter
import com.seltavex.topeducation.business.home.entity.VideoEntity
import com.seltavex.topeducation.business.search.SearchActivity
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.dialog.ShareItemDialog
import com.seltavex.topeducation.persenter.VideoListPresenter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.ShareUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.VideoListView
import com.seltavex.topeducation.widget.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewListVideoFragment : BaseFragment<VideoListView, VideoListPresenter>(), VideoListView {

    /**
     * Created in initData, so getData, the presenter callbacks and the EventBus handler must not
     * run before it; reading a lateinit property early throws.
     */
    private lateinit var videoListAdapter: NewVideoAdapter
    /**
     * Number of the last page requested, where 1 means a fresh list. Load-more raises it, refresh
     * resets it, and showListError lowers it again after a failed later page.
     */
    var page = 1
    /**
     * User id sent with list requests and collect calls. It is read here in initData and read
     * again on each child click.
     */
    var uid = ""
    /**
     * Last completely visible adapter position that autoplay acted on. It starts at -1, so the
     * first idle state with a fully visible row goes ahead.
     */
    private var thisPosition = -1

    override fun provideContentViewId(): Int {
        return R.layout.frag_new_list_video
    }

    override fun initView(view: View) {
        // Only hides the loading state; all wiring waits for initData, which relies on
        // requireView().
        hideLoading()
    }

    override fun initData() {
        // The guard keeps initData from registering twice, because EventBus throws when a
        // subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The cast assumes ll_search sits in a LinearLayout. Its top margin is set to the status
        // bar height so the search bar starts below the status bar.
        val params = requireView().findViewById<LinearLayout>(R.id.ll_search).layoutParams as LinearLayout.LayoutParams

        params.topMargin = DensityUtil.getStatusBarHeight()

        requireView().findViewById<RelativeLayout>(R.id.rl_research).setOnClickListener { SearchActivity.start(requireActivity()) }

        requireView().findViewById<TextView>(R.id.nav_tv_publish).setOnClickListener {
            // The publish screen opens only when authIsLogin returns true.
            if (UserRoleCheckUtil.authIsLogin(requireActivity())) {
                FriendCirclePublishPostActivity.start(requireActivity())
            }
        }

        uid = UserRoleCheckUtil.getUserId()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        videoListAdapter = NewVideoAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = videoListAdapter

        videoListAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        // A row tap opens the detail screen, passing the entity id as a string.
        videoListAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = videoListAdapter.getItem(position) as VideoEntity
            VideoDetailActivity.start(requireActivity(), entity.id.toString())
        }

        videoListAdapter.setOnItemChildClickListener { adapter, view, position ->
            uid = UserRoleCheckUtil.getUserId()

            when (view?.id) {
                //点赞
                R.id.tv_like, R.id.tv_good -> {
                    val entity = videoListAdapter.getItem(position) as VideoEntity?
                    if (entity != null) {
                        // For a row that is already liked, 1 is sent and goodCnt drops; otherwise
                        // 0 is sent and goodCnt rises. For example, goodCnt 10 and not liked gives
                        // a request with 0, a count of 11 and isHasGood true. The row changes at
                        // once and does not wait for the request's result.
                        if (entity.isHasGood) {
                            mPresenter.likeCategoryData(
                                entity.id.toString(),
                                UserRoleCheckUtil.getUserId(),
                                1,
                                UserRoleCheckUtil.getMobileId()
                            )
                            entity.goodCnt = entity.goodCnt - 1
                        } else {
                            mPresenter.likeCategoryData(
                                entity.id.toString(),
                                UserRoleCheckUtil.getUserId(),
                                0,
                                UserRoleCheckUtil.getMobileId()
                            )
                            entity.goodCnt = entity.goodCnt + 1
                        }
                        entity.isHasGood = !entity.isHasGood
                        // The entity is passed as the change payload for this position.
                        videoListAdapter.notifyItemChanged(position, entity)
                    }
                }
                //收藏
                R.id.tv_collect -> {
                    val entity = videoListAdapter.getItem(position) as VideoEntity?
                    if (entity != null) {
                        // Same 1/0 choice as for likes, but no counter changes here.
                        if (entity.isHasCollect) {
                            mPresenter.collectVideo(
                                entity.id.toString(),
                                uid.toString(),
                                1,
                                UserRoleCheckUtil.getMobileId()
                            )
                        } else {
                            mPresenter.collectVideo(
                                entity.id.toString(),
                                uid.toString(),
                                0,
                                UserRoleCheckUtil.getMobileId()
                            )
                        }
                        entity.isHasCollect = !entity.isHasCollect
                        videoListAdapter.notifyItemChanged(position, entity)
                        // The toast follows the flag after it has been flipped, so a row that was
                        // not collected shows the success text.
                        if (entity.isHasCollect) {
                            customCenterToast("收藏成功")
                        } else {
                            customCenterToast("取消成功")
                        }
                    }
                }
                //分享
                R.id.tv_share -> {
                    val entity = videoListAdapter.getItem(position) as VideoEntity
                    shareDialog(entity)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                //停止滑动时自动播放最后一个完整可见的视频
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItem = lm.findFirstVisibleItemPosition()
                    lm.findLastVisibleItemPosition()
                    val completePosition = lm.findLastCompletelyVisibleItemPosition()
                    // The code acts only when the fully visible row differs from the one at the
                    // last idle. A repeated idle on the same row returns, so the current playback
                    // is not restarted.
                    if (completePosition != thisPosition) {
                        thisPosition = completePosition
                    } else {
                        return
                    }
                    // getChildAt takes an index among the laid-out children, so the first visible
                    // position is subtracted. For example, first visible 4 and completely visible
                    // 6 give child 2.
                    val itemView = lm.getChildAt(completePosition - firstVisibleItem)
                    // Rows without a video_player view are skipped.
                    if (itemView != null && itemView.findViewById<ZJYCoverVideo>(R.id.video_player) != null) {
                        lm.getChildAt(completePosition - firstVisibleItem)?.findViewById<ZJYCoverVideo>(R.id.video_player)
                            ?.startPlayLogic()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })


        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Load-more bumps the page before fetching; refresh resets it to 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page += 1
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getData()
        }
        // Loads the first page when the fragment is set up.
        getData()
    }

    override fun showListError() {
        super.showListError()
        // Undoes the page increment of a failed load-more so the next attempt asks for the same
        // page. Page 1 is left as it is. Both indicators are finished because either one may be
        // running.
        if (page > 1) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }


    private fun getData() {
        var time = ""
        // An empty adapter forces page 1, so a load-more on an empty list fetches the first page
        // again.
        if (videoListAdapter.data.isEmpty()) page = 1
        if (page != 1) {
            // On later pages, the createTime of the last loaded row is sent along with the page
            // number. Page 1 keeps time as initialised.
            val item = videoListAdapter.getItem(videoListAdapter.data.size - 1) as VideoEntity
            time = item.createTime
        }
        mPresenter.getVideoList(page, uid, time)
    }

    override fun createPresenter(): VideoListPresenter {
        return VideoListPresenter()
    }

    override fun getVideoList(list: List<VideoEntity>?) {
        // The indicators are stopped before the list is checked, so they end even when a page
        // comes back empty.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // A null or empty result changes nothing: the rows stay and page keeps its incremented
        // value.
        if (list == null || list.isEmpty()) {
            return
        } else {
            // Page 1 replaces the rows; any later page appends. The list is cast to ArrayList
            // before it is handed over.
            if (page == 1) videoListAdapter.setNewInstance(list as ArrayList<VideoEntity>)
            else videoListAdapter.addData(list)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the global player and undoes the registration made in initData.
        GSYVideoManager.releaseAllVideos()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the adapter may be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            3050 -> {
                // Every row whose id matches gets its comment count, like count and like and
                // collect flags copied, then that index is refreshed.
                val entity = event.value as CircleClassifyEntity
                if (entity != null) {
                    videoListAdapter.data.forEachIndexed { index, videoEntity ->
                        if (entity.id == videoEntity?.id) {
                            videoEntity?.commentCnt = entity.commentCnt
                            videoEntity?.goodCnt = entity.goodCnt
                            videoEntity?.isHasGood = entity.isHasGood
                            videoEntity?.isHasCollect = entity.isHasCollect
                            videoListAdapter.notifyItemChanged(index, videoEntity)
                        }
                    }
                }
            }
            //删除视频
            3058 -> {
                // The id comes from the event's message, and only the first row with that id is
                // removed.
                val dataId = event.message as String

                if (dataId != null) {
                    val index = videoListAdapter.data.indexOfFirst { dataId == it?.id }
                    if (index >= 0) {
                        videoListAdapter.removeAt(index)
                    }
                }
            }
            else -> {

            }
        }
    }

    fun pause() {
        GSYVideoManager.onPause()
    }

    fun resume() {
        // Resumes the shared player, passing false to GSYVideoManager.onResume.
        GSYVideoManager.onResume(false)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player whenever the fragment pauses.
        GSYVideoManager.onPause()
    }

    /**
     * 分享列表弹框
     */
    private fun shareDialog(entity: VideoEntity?) {
        // A null entity shows no dialog.
        if (entity != null) {

            val dialog = ShareItemDialog(requireActivity())
            // The listener gets the selected type string, and both the share title and the share
            // target are derived from it. The link carries the video id, with the app logo and the
            // video cover as images.
            dialog.setListening {
                val shareContentWebpage = ShareUtil.getInstance(activity).getShareContentWebpag(
                    getShareTitle(it, entity),
                    entity.title,
                    "http://share.example/wxshare/#/videoDetail?dataId=${entity.id}",
                    R.mipmap.icon_logo_share,
                    entity.videoImg
                )
                ShareUtil.getInstance(activity).shareByWebchat(shareContentWebpage, getShareType(it))
            }
            dialog.show()
        }
    }

    private fun getShareTitle(type: String, entity: VideoEntity?): String {
        // Type "1" gives "@" plus the nickname; any other type gives the title.
        return if (type == "1") {
            "@${entity?.nickName}"
        } else {
            "${entity?.title}"
        }
    }

    private fun getShareType(type: String): Int {
        // Any value other than "1" falls through to 1.
        return if (type == "1") {
            0 // 微信会话
        } else {
            1 // 微信朋友圈
        }
    }

    /**
     * Public alias for pause, like onResumeVideo is for resume.
     */
    fun onPauseVideo() {
        pause()
    }

    fun onResumeVideo() {
        resume()
    }

}
