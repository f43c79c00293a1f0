/*
 * Shows a paged, pull-to-refresh list of mixed circle items for one category id, fetched through
 * ClassifyDetailPresenter, and opens each item in a detail screen chosen by its dataType. initData
 * registers the fragment on EventBus, reads the id argument, wires SmartRefreshLayout and the
 * RecyclerView, then requests page 1. Results come back through getCategoryDyList, which replaces
 * or appends adapter data depending on the shared page counter. EventBus messages keep the list in
 * step with detail screens by patching counters or removing items by id, and GSYVideoManager
 * playback is paused along with the fragment.
 */
package com.seltavex.topeducation.business.classify

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryVideoBean
import com.seltavex.topeducation.business.HavMatEntity
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import com.seltavex.topeducation.business.newCircle.brokenNews.detail.BrokenNewsDetailActivity
import com.seltavex.topeducation.business.newCircle.qa.detail.QADetailActivity
import com.seltavex.topeducation.persenter.ClassifyDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CategoriesDetailView
import com.seltavex.topeducation.widget.MessageEvent

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分区模块-》图文合集视频
 *
 */
class ClassifyCircleFragment : BaseFragment<CategoriesDetailView, ClassifyDetailPresenter>(), CategoriesDetailView {
    /**
     * Assigned in initData; the click listener, the list callback and every event branch read it.
     */
    lateinit var dynamicAdapter: CircleClassifyDynamicAdapter
    /**
     * The 1-based page requested next: load-more increments it before fetching, while refresh and
     * reload reset it to 1. getCategoryDyList reads it to decide between replacing and appending,
     * so a reply is handled against whatever value it holds when the reply arrives.
     */
    var page = 1
    /**
     * Category id taken from the "id" argument that newInstance sets; it is null if the argument
     * is missing and is passed on as is.
     */
    var id: String? = ""
    /**
     * Current user's id, read once in initData and sent with every page request.
     */
    var uid: String? = ""
    override fun initView(view: View) {
    }

    override fun initData() {
        // The check stops a repeated initData call from registering twice, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        uid = UserRoleCheckUtil.getUserId()
        id = arguments?.getString("id")
        requireView().findViewById<RelativeLayout>(R.id.rl_base_parent)
            .setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
        dynamicAdapter = CircleClassifyDynamicAdapter()
        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                page += 1
                getData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                page = 1
                getData()
            }
        dynamicAdapter = CircleClassifyDynamicAdapter()
        // dataType picks the screen: 0 opens the broken-news detail, 1 the Q&A detail, 2 the video
        // detail and 3 the article detail, and any other value does nothing.
        dynamicAdapter.setOnItemClickListener { _, _, position ->
            val item = dynamicAdapter.getItem(position)
            if (item != null) {
                if (item.dataType == 0) {
                    BrokenNewsDetailActivity.start(requireActivity(), item.id, true)
                } else if (item.dataType == 1) {
                    QADetailActivity.start(requireActivity(), item.id.toString(), true)
                } else if (item.dataType == 2) {
                    VideoDetailActivity.start(requireActivity(), item.id.toString())
                } else if (item.dataType == 3) {
                    ArticleClassifyDetailActivity.start(requireActivity(), item.id.toString())
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = dynamicAdapter
        }
        // Shown whenever the adapter holds no items, for example after page 1 comes back empty.
        dynamicAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        // First load, with page still 1.
        getData()
    }

    private fun getData() {
        // Requests the current page; the presenter answers through getCategoryDyList.
        mPresenter.getDataList(page, uid, id, "")
    }

    override fun createPresenter(): ClassifyDetailPresenter = ClassifyDetailPresenter()

    override fun provideContentViewId(): Int = R.layout.frag_base_common

    /**
     * Presenter callback that stops both the refresh and load-more indicators, whichever is
     * active. A null or empty result clears the list only on page 1; on later pages it keeps the
     * existing items, and page keeps its incremented value.
     */
    override fun getCategoryDyList(list: List<CircleClassifyEntity>?) {
        hideLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                dynamicAdapter.setNewInstance(arrayListOf())
            }
            return
        }
        // Page 1 replaces the whole list, while later pages append, so page 3 adds its items after
        // those of pages 1 and 2.
        if (page == 1) {
            dynamicAdapter.setNewInstance(list as ArrayList<CircleClassifyEntity>)
        } else {
            dynamicAdapter.addData(list)
        }
    }

    /**
     * Lets a host pause or resume playback directly; onPause also pauses playback, but onResume
     * does not resume it.
     */
    fun pause() {
        GSYVideoManager.onPause()
    }

    fun resume() {
        GSYVideoManager.onResume(false)
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs on the main thread, so the adapter changes below happen where RecyclerView expects
     * them. event.what picks the branch, and event.value or event.message is cast to the type that
     * branch needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Update counters of the item matching the event's entity
            3050 -> {
                // Matches by id only, whatever the dataType, and copies the comment count, like
                // count and like flag. notifyItemChanged with the entity as payload redraws only
                // that row.
                val value = event.value as CircleClassifyEntity
                dynamicAdapter.data.forEachIndexed { index, circleClassifyEntity ->
                    if (value.id == circleClassifyEntity?.id) {
                        circleClassifyEntity?.commentCnt = value.commentCnt
                        circleClassifyEntity?.goodCnt = value.goodCnt
                        circleClassifyEntity?.isHasGood = value.isHasGood
                        dynamicAdapter.notifyItemChanged(index, circleClassifyEntity)
                    }
                }
            }
            3052 -> {
                // Same update, but from a HavMatEntity, whose like flag is hasGood, and applied
                // only to items with dataType 0.
                val value = event.value as HavMatEntity
                dynamicAdapter.data.forEachIndexed { index, circleClassifyEntity ->
                    if (value.id == circleClassifyEntity?.id && circleClassifyEntity?.dataType == 0) {
                        circleClassifyEntity?.commentCnt = value.commentCnt
                        circleClassifyEntity?.goodCnt = value.goodCnt
                        circleClassifyEntity?.isHasGood = value.hasGood
                        dynamicAdapter.notifyItemChanged(index, circleClassifyEntity)
                    }
                }

            }
            3051 -> {
                // Same update, limited to items with dataType 3.
                val value = event.value as CircleClassifyEntity
                dynamicAdapter.data.forEachIndexed { index, circleClassifyEntity ->
                    if (value.id == circleClassifyEntity?.id && circleClassifyEntity?.dataType == 3) {
                        circleClassifyEntity?.commentCnt = value.commentCnt
                        circleClassifyEntity?.goodCnt = value.goodCnt
                        circleClassifyEntity?.isHasGood = value.isHasGood
                        dynamicAdapter.notifyItemChanged(index, circleClassifyEntity)
                    }

                }
            }
            3053 -> {
                // Matches by id only and copies answerCnt instead of the like flag.
                val value = event.value as CircleClassifyEntity
                dynamicAdapter.data.forEachIndexed { index, circleClassifyEntity ->
                    if (value.id == circleClassifyEntity?.id) {
                        circleClassifyEntity?.commentCnt = value.commentCnt
                        circleClassifyEntity?.goodCnt = value.goodCnt
                        circleClassifyEntity?.answerCnt = value.answerCnt
                        dynamicAdapter.notifyItemChanged(index, circleClassifyEntity)
                    }
                }
            }
            // Remove the item whose id is carried in the event's message
            3047 -> {
                (event.message as String).let { d ->
                    val index = dynamicAdapter.data.indexOfFirst { d == it?.id }
                    // indexOfFirst returns -1 when nothing matches, so an unknown id leaves the
                    // list as it is; only the first matching item is removed.
                    if (index >= 0) {
                        dynamicAdapter.removeAt(index)
                    }
                }
            }
            // 3048, 3058 and 3059 each remove an item by the id in the message, in the same way as
            // 3047.
            3048 -> {
                (event.message as String).let { d ->
                    val index = dynamicAdapter.data.indexOfFirst { d == it?.id }
                    if (index >= 0) {
                        dynamicAdapter.removeAt(index)
                    }
                }
            }
            3058 -> {
                (event.message as String).let { d ->
                    val index = dynamicAdapter.data.indexOfFirst { d == it?.id }
                    if (index >= 0) {
                        dynamicAdapter.removeAt(index)
                    }
                }
            }
            3059 -> {
                (event.message as String).let { d ->
                    val index = dynamicAdapter.data.indexOfFirst { d == it?.id }
                    if (index >= 0) {
                        dynamicAdapter.removeAt(index)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData; after this, no more events reach the fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reload shows the loading state and restarts from page 1; hideLoading in getCategoryDyList
     * ends that state when the reply arrives.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        page = 1
        getData()
    }

    override fun getHomePageCategories(list: MutableList<CategoryEntity>?) {

    }

    override fun queryVideoCategoryData(bean: CategoryVideoBean?) {

    }

    companion object {
        /**
         * Builds the fragment with the category id stored under "id", which initData reads back.
         */
        fun newInstance(args: String?) = ClassifyCircleFragment().apply {
            arguments = Bundle().apply {
                putString("id", args)
            }
        }
    }
}
