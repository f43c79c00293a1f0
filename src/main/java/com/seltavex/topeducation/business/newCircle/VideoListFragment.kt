/*
 * A fragment that shows a paged vertical list of video posts loaded through
 * CategoriesListPresenter, with like toggling, auto-play when scrolling stops, and list updates
 * pushed over EventBus. initData registers with EventBus, builds the adapter, wires the listeners
 * and calls getData. The presenter answers through getCategoryDyList or showListError. The page
 * field is shared by the refresh and load-more handlers, getData, the result callback and the
 * error path. Page 1 replaces the list, and later pages append to it.
 */
package com.seltavex.topeducation.business.newCircle

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import com.seltavex.topeducation.business.newCircle.adapter.VideoListAdapter
import com.seltavex.topeducation.business.video.adapter.ZJYCoverVideo
import com.seltavex.topeducation.persenter.CategoriesListPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CategoriesListView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.frag_base_common.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoListFragment : BaseFragment<CategoriesListView, CategoriesListPresenter>(),
    CategoriesListView {
    /**
     * Current page index, starting at 1. Load-more increments it before requesting, refresh resets
     * it, and showListError rolls it back when it is above 1.
     */
    var page = 1
    /**
     * Filled from UserRoleCheckUtil in initData and sent with every list and like request.
     */
    var uid: String = ""
    /**
     * Assigned in initData, and getData reads it, so getData must not run before initData.
     */
    private lateinit var videoListAdapter: VideoListAdapter

    override fun provideContentViewId(): Int = R.layout.frag_base_common

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        // The guard avoids a second registration if initData runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }


        uid = UserRoleCheckUtil.getUserId()
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        videoListAdapter = VideoListAdapter()
        recyclerView.adapter = videoListAdapter

        videoListAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        videoListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = videoListAdapter.getItem(position) as CircleClassifyEntity
                VideoDetailActivity.start(activity!!, entity.id.toString())
            }
        })
        // The like toggle is optimistic: the count and flag change locally as soon as the request
        // is sent, without waiting for a reply. For example, with goodCnt 5 and isHasGood true,
        // the request goes out with 1, goodCnt becomes 4 and the flag turns false.
        videoListAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.ll_fabulous) { //点赞
                    val item = videoListAdapter.getItem(position) as CircleClassifyEntity
                    if (item != null) {
                        if (item.isHasGood) {
                            mPresenter.likeCategoryData(item.id.toString(), uid, 1)
                            item.goodCnt--
                        } else {
                            mPresenter.likeCategoryData(item.id.toString(), uid, 0)
                            item.goodCnt++

                        }
                        item.isHasGood = !item.isHasGood
                        // Passing the item as a payload asks the adapter for a partial rebind of
                        // that row.
                        videoListAdapter.notifyItemChanged(position, item)
                    }
                }
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Auto-play is only considered once scrolling has settled, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (null != layoutManager) {
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        val currentPlayPos = layoutManager.findLastCompletelyVisibleItemPosition()
                        // thisPosition holds the last position auto-play was tried for, so
                        // settling again on the same item does not restart playback.
                        if (currentPlayPos == thisPosition) return
                        thisPosition = currentPlayPos
                        // getChildAt indexes attached children, not adapter positions, so the
                        // first visible position is subtracted. For example, first visible 3 and
                        // last completely visible 5 give child index 2.
                        val childAt = currentPlayPos - firstVisibleItem
                        // Auto-play the video in the last fully visible item
                        if (null != layoutManager.getChildAt(childAt)) {
                            if (layoutManager.getChildAt(childAt)!!.findViewById<View>(R.id.landLayoutVideo) != null) {
                                layoutManager.getChildAt(childAt)!!.findViewById<ZJYCoverVideo>(
                                    R.id.landLayoutVideo).startPlayLogic()
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })


        reFreshLayoutInit(refreshLayout)
        // Load-more bumps page before getData, and a failed request is undone by showListError.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        getData()
    }

    /**
     * Restoring page lets the next load-more retry the same page instead of skipping it.
     */
    override fun showListError() {
        super.showListError()
        if (page > 1) page--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * -1 means auto-play has not been tried for any position yet.
     */
    private var thisPosition = -1
    private fun getData() {
        // Page 1 sends an empty cursor. Later pages send the createTime of the last loaded item;
        // when the list holds no item, the request falls back to page 1.
        if (videoListAdapter.data.isEmpty()) page = 1
        val maxTime = if (page != 1) videoListAdapter.getItem((videoListAdapter.data.size - 1)).createTime else ""
        mPresenter.getCategoryVideos(page, uid, maxTime)
    }


    override fun createPresenter(): CategoriesListPresenter = CategoriesListPresenter()

    /**
     * Both indicators stop whatever the result. A null or empty list leaves the current data
     * untouched, so an empty refresh keeps the old items.
     */
    override fun getCategoryDyList(list: List<CircleClassifyEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        if (null != list) {
            if (list.isNotEmpty()) {
                if (page == 1) {
                    // The cast expects the presenter to hand over an ArrayList.
                    videoListAdapter.setNewInstance(list as ArrayList<CircleClassifyEntity>)
                } else {
                    videoListAdapter.addData(list)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // All players are released before unregistering, so no video keeps playing after the
        // fragment is gone.
        GSYVideoManager.releaseAllVideos()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Event 3050 copies the comment count, like count and like flag from the sent entity into
        // every item with the same id. The loop does not stop at the first match, and each match
        // is rebound.
        when (event.what) {
            3050 -> {
                val entity = event.value as CircleClassifyEntity
                if (entity != null) {
                    for ((i, m) in videoListAdapter.data.withIndex()) {
                        if (entity.id == m?.id) {
                            m?.commentCnt = entity.commentCnt
                            m?.goodCnt = entity.goodCnt
                            m?.isHasGood = entity.isHasGood
                            videoListAdapter.notifyItemChanged(i, m)
                        }
                    }
                }

            }
            // Event 3058 removes only the first item whose id equals the message string, then
            // stops.
            3058 -> {
                val id = event.message as String
                if (id != null) {
                    for ((i, m) in videoListAdapter.data.withIndex()) {
                        if (id == m?.id) {
                            videoListAdapter.removeAt(i)
                            break
                        }
                    }
                }

            }
        }
    }


    /**
     * 暂停播放
     */
    fun pause() {
        // GSYVideoManager holds global player state, so this pauses whichever video is current.
        GSYVideoManager.onPause()
    }

    /**
     * 恢复播放
     */
    fun resume() {
        // Counterpart to pause, resuming the current video through the same global manager.
        GSYVideoManager.onResume(false)
    }

    /**
     * The current video is paused whenever the fragment pauses, even if pause was never called.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }
}
