/*
 * Shows a vertical list of video items for one category, with a horizontal label row above it that
 * narrows the list to one sub-category. initData sets up the refresh layout, both adapters and the
 * click listeners, then calls getData. getData asks the presenter for either the whole category
 * (label position 0) or the chosen sub-category, and the results come back through
 * queryVideoCategoryData or getCategoryDyList. The fields page, pos and thirdId are shared state:
 * refresh, label clicks and reload reset page to 1, while load-more increments it before fetching.
 * EventBus messages patch or remove list items in place, with registration in initData and
 * unregistration in onDestroy.
 */
package com.seltavex.topeducation.business.classify

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryVideoBean
import com.seltavex.topeducation.business.classify.adapter.ClassifyVideoAdapter
import com.seltavex.topeducation.business.classify.adapter.NewClassifyItemAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import com.seltavex.topeducation.persenter.ClassifyDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CategoriesDetailView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_video_classify_circle.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频分类界面
 *
 */
class VideoClassifyCircleFragment : BaseFragment<CategoriesDetailView, ClassifyDetailPresenter>(),
    CategoriesDetailView {

    /**
     * Assigned in initData, so any callback that touches it before initData runs would throw.
     */
    lateinit var dynamicAdapter: ClassifyVideoAdapter

    /**
     * One-based page number sent to the presenter; getCategoryDyList replaces the list when it is
     * 1 and appends on any other value.
     */
    var page = 1
    private var headView: View? = null

    /**
     * The JvmName makes the setter visible to Java as setId; initData fills it from the "id"
     * argument.
     */
    @set:JvmName("setId")
    var id_2: String? = ""
    /**
     * Index of the selected label; 0 means the leading all-videos entry and routes getData to the
     * whole-category query.
     */
    private var pos = 0
    var uid: String? = ""
    /**
     * Id of the last clicked label, so that load-more on a sub-category keeps requesting that same
     * sub-category.
     */
    private var thirdId = ""
    private var newAdapter: NewClassifyItemAdapter? = null


    /**
     * Ends both refresh animations, replaces the video list, then rebuilds the label row. A new
     * entry with no id is put in front and marked selected, so three returned labels become four
     * and index 0 stays the all-videos choice. An empty label list hides the row instead.
     */
    override fun queryVideoCategoryData(bean: CategoryVideoBean?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        hideLoading()
        bean?.let {
            dynamicAdapter!!.setNewInstance(it.categoryDataVOS as ArrayList<CircleClassifyEntity>)
            val list = it.categoryVideoColumnVOS as ArrayList<CategoryEntity>
            if (list.size > 0) {
                var zx = CategoryEntity()
                zx.categoryName = "全部"
                list.add(0, zx)
                list!!.get(0).hasSelect = true
                newAdapter?.setNewInstance(list)

            } else {
                rv_label.visibility = View.GONE

            }
        }
    }


    override fun initView(view: View) {

    }

    override fun getHomePageCategories(list: MutableList<CategoryEntity>?) {
    }

    override fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        uid = UserRoleCheckUtil.getUserId()
        id_2 = arguments?.getString("id")
        rl_base_parent.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
        reFreshLayoutInit(refreshLayout)
        // page is incremented before getData so the request asks for the next page.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1;
            getData();
        }
        dynamicAdapter = ClassifyVideoAdapter()
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = dynamicAdapter
        dynamicAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        getData()
        addHeadView()
        dynamicAdapter.setOnItemClickListener { adapter, view, position ->
            val item = dynamicAdapter.getItem(position)
            // 跳转至新的页面
            VideoDetailActivity.start(activity!!,item?.id.toString())
        }

        // 分类标签
        newAdapter = NewClassifyItemAdapter()
        rv_label.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_label.adapter = newAdapter
        newAdapter?.run {
            // Position 0 goes back to the whole-category query and any other position queries by
            // the item's id; both start again from page 1.
            setOnItemClickListener { adapter, view, position ->
                val item = newAdapter?.getItem(position)
                pos = position
                if (position == 0) {
                    page = 1
                    getData()
                } else {
                    page = 1
                    queryVideoThirdClass(item?.id.toString())
                }

                // Stored after the request, so later pages fetched through getData use this id.
                thirdId = item?.id.toString()
                // Rewrites every flag so only the clicked label stays selected, then redraws the
                // whole row.
                newAdapter?.data?.forEachIndexed { index, categoryEntity ->
                    categoryEntity.hasSelect=index == position
                }

                newAdapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Uses the current page field, so callers must set page before calling.
     */
    private fun queryVideoThirdClass(id_3: String) {
        mPresenter.queryVideoThirdClass(page, uid, id_3)

    }

    // 添加Head
    private fun addHeadView() {

    }


    // 分类数据 [2,3级]
    private fun getData() {
        // pos, not thirdId, decides which query runs.
        if (pos == 0) {
            mPresenter.queryVideoCategoryData(page, uid, id_2)
        } else {
            queryVideoThirdClass(thirdId)
        }

    }

    override fun createPresenter(): ClassifyDetailPresenter {
        return ClassifyDetailPresenter()
    }

    /**
     * A null or empty result clears the list only on page 1 and leaves it untouched on later
     * pages. Non-empty results replace the list on page 1 and are appended otherwise.
     */
    override fun getCategoryDyList(list: List<CircleClassifyEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (null == list || list.isNullOrEmpty()) {
            if (page == 1) {
                dynamicAdapter.setNewInstance(ArrayList())
            }
        } else {
            if (page == 1) {
                dynamicAdapter!!.setNewInstance(list as ArrayList<CircleClassifyEntity>)
            } else {
                dynamicAdapter!!.addData(list)
            }
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_video_classify_circle
    }


    companion object {
        /**
         * The id goes in under the key "id", which initData reads back.
         */
        fun newInstance(id: String?): VideoClassifyCircleFragment {
            val args = Bundle()
            args.putString("id", id)
            val fragment = VideoClassifyCircleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * pause and resume let the host drive the shared GSYVideoManager player; resume passes false.
     */
    fun pause() {
        GSYVideoManager.onPause()
    }


    fun resume() {
        GSYVideoManager.onResume(false)
    }


    /**
     * Playback is paused whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }


    /**
     * Runs on the main thread because it changes adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // 删除动态
            3058 -> {
                val dynamicId = event.message as String
                // The loop walks backwards so that removeAt does not shift the items still to be
                // checked, and every matching entry is removed.
                for (index in dynamicAdapter!!.data.indices.reversed()) {
                    if (dynamicId == dynamicAdapter!!.data[index]?.id) {
                        dynamicAdapter!!.removeAt(index)
                    }
                }
            }

            // 点赞
            3067 -> {
                // Each matching entry takes goodCnt and isHasGood from the event and clickCnt as
                // the event's count plus one, so 10 becomes 11. The entry is then passed as the
                // payload to notifyItemChanged.
                val bean = event.value as CircleClassifyEntity
                dynamicAdapter!!.data.forEachIndexed { index, dyLatestEntity ->
                    if (dyLatestEntity?.id == bean.id) {
                        dyLatestEntity!!.clickCnt = bean.clickCnt + 1
                        dyLatestEntity!!.goodCnt = bean.goodCnt
                        dyLatestEntity!!.isHasGood = bean.isHasGood
                        dynamicAdapter?.notifyItemChanged(index, dyLatestEntity)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the loading state and fetches page 1 again for whichever label is selected.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        // 初始化
        page = 1
        getData()
    }

}
