/*
 * Shows one category's feed as a paged, refreshable list, opens a detail screen that matches each
 * item's type on click, and keeps shown items in step with EventBus messages. initData wires the
 * refresh and load-more listeners to change page and then call getData, which asks the presenter
 * for data. The presenter answers through getCategoryDyList, which either replaces the list or
 * appends to it. The page counter and the adapter's last item, whose displayOrder is the cursor
 * for the next page, are the shared state. The fragment needs the "id" argument that newInstance
 * puts in place.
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
import kotlinx.android.synthetic.main.frag_base_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewClassifyCircleFragment :
    BaseFragment<CategoriesDetailView, ClassifyDetailPresenter>(),
    CategoriesDetailView {

    /**
     * Page 1 means a fresh load whose result replaces the list; getData forces it back to 1
     * whenever the list is empty.
     */
    var page = 1
    /**
     * The JVM accessors are renamed so they do not clash with Fragment's own getId().
     */
    @get:JvmName("getId_2")
    @set:JvmName("setId")
    var classifyId: String? = ""
    lateinit var dynamicAdapter: CircleClassifyDynamicAdapter
    var uid: String? = ""


    override fun initData() {
        // The guard keeps a second initData call from registering twice; onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The user id is read once here and sent with every page request.
        uid = UserRoleCheckUtil.getUserId()
        classifyId = arguments?.getString("id")
        rl_base_parent.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
        dynamicAdapter = CircleClassifyDynamicAdapter()
        reFreshLayoutInit(refreshLayout)
        // Load-more moves to the next page before requesting it, and getData turns that into a
        // cursor taken from the last loaded item.
        refreshLayout.setOnLoadMoreListener {
            page += 1
            getData()
        }
        // Refresh goes back to page 1, so the request is sent with an empty cursor and the
        // response replaces the list.
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        dynamicAdapter = CircleClassifyDynamicAdapter()


        // The item's dataType picks the screen: 0 opens broken news, 1 Q&A, 2 video and 3 article.
        // Any other value, or a missing item, does nothing.
        dynamicAdapter.setOnItemClickListener { adapter, view, position ->
            dynamicAdapter.getItem(position)?.run {
                if (this.dataType == 0) {
                    BrokenNewsDetailActivity.start(requireActivity(), this.id, true)
                } else if (this.dataType == 1) {
                    QADetailActivity.start(
                        requireActivity(),
                        this.id.toString(),
                        isClassify = true
                    )
                } else if (this.dataType == 2) {
                    VideoDetailActivity.start(
                        requireActivity(),
                        this.id.toString()
                    )
                } else if (this.dataType == 3) {
                    ArticleClassifyDetailActivity.start(
                        requireActivity(),
                        this.id.toString()
                    )

                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = dynamicAdapter
        // This empty layout shows whenever the adapter has no rows, for example after a first page
        // comes back empty.
        dynamicAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        getData()
    }

    private fun getData() {
        // Example: with page 3 and 20 rows loaded, lastId is the displayOrder of row 19. If page
        // is above 1 but the list is empty, page is reset to 1 and the cursor is empty.
        var lastId = if (page == 1 || dynamicAdapter.data.isEmpty()) {
            page = 1
            ""
        } else {
            dynamicAdapter.getItem(dynamicAdapter.data!!.size - 1)!!.displayOrder
        }
        mPresenter.getDataList(page, uid, classifyId, lastId)
    }

    override fun initView(view: View) {
    }


    override fun createPresenter() = ClassifyDetailPresenter()
    override fun getHomePageCategories(mCategoriesList: MutableList<CategoryEntity>?) {
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one started the request. An
     * empty result clears the list only on page 1; on later pages the list is left unchanged.
     */
    override fun getCategoryDyList(data: List<CircleClassifyEntity>?) {
        hideLoading()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (data.isNullOrEmpty()) {
            if (page == 1) {
                dynamicAdapter.setNewInstance(mutableListOf())
            }
            return
        }
        if (page == 1) {
            // The cast assumes the presenter delivers an ArrayList.
            dynamicAdapter.setNewInstance(data as ArrayList<CircleClassifyEntity>)
        } else {
            dynamicAdapter.addData(data)
        }
    }

    override fun queryVideoCategoryData(bean: CategoryVideoBean?) {
    }

    /**
     * Public hooks for a host to pause or resume playback through the shared GSYVideoManager.
     */
    fun pause(){
        GSYVideoManager.onPause()
    }

    fun resume(){
        GSYVideoManager.onResume(false)
    }
    /**
     * Leaving the screen pauses playback, but onResume does not restart it; resume() must be
     * called for that.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause();
    }
    override fun onResume() {
        super.onResume()
    }


    companion object {
        /**
         * Stores the category id under "id", the key initData reads.
         */
        fun newInstance(id: String?): NewClassifyCircleFragment {
            val fragment = NewClassifyCircleFragment()
            val args = Bundle()
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }



    /**
     * Events are handled on the main thread. Update codes copy counters into matching rows and
     * refresh each row with a payload; remove codes delete a row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Updates every row with a matching id, whatever its dataType.
            3050 -> {
                var data = event.value as CircleClassifyEntity
                for ((position, b) in dynamicAdapter.data.withIndex()) {
                    b as CircleClassifyEntity
                    if (data.id == b.id) {
                        b.commentCnt = data.commentCnt
                        b.goodCnt = data.goodCnt
                        b.isHasGood = data.isHasGood
                        dynamicAdapter.notifyItemChanged(position, b)
                    }
                }
            }
            // Only article rows (dataType 3) are updated.
            3051 -> {
                var data = event.value as CircleClassifyEntity
                for ((position, b) in dynamicAdapter.data.withIndex()) {
                    b as CircleClassifyEntity
                    if (data.id == b.id &&b.dataType==3) {
                        b.commentCnt = data.commentCnt
                        b.goodCnt = data.goodCnt
                        b.isHasGood = data.isHasGood
                        dynamicAdapter.notifyItemChanged(position, b)
                    }
                }
            }
            // Updates broken-news rows (dataType 0) from a HavMatEntity, whose hasGood maps to
            // isHasGood.
            3052 -> {
                var data = event.value as HavMatEntity
                for ((position, b) in dynamicAdapter.data.withIndex()) {
                    b as CircleClassifyEntity
                    if (data.id == b.id &&b.dataType==0) {
                        b.commentCnt = data.commentCnt
                        b.goodCnt = data.goodCnt
                        b.isHasGood = data.hasGood
                        dynamicAdapter.notifyItemChanged(position, b)
                    }
                }
            }
            // Copies answerCnt instead of the like flag.
            3053 -> {
                var data = event.value as CircleClassifyEntity
                for ((position, b) in dynamicAdapter.data.withIndex()) {
                    b as CircleClassifyEntity
                    if (data.id == b.id) {
                        b.commentCnt =data.commentCnt
                        b.goodCnt = data.goodCnt
                        b.answerCnt = data.answerCnt
                        dynamicAdapter.notifyItemChanged(position, b)
                    }
                }
            }
            // the event message carries the id of the item to remove
            3047, 3048, 3058, 3059 -> {
                var id = event.message as String
                for ((position, b) in dynamicAdapter.data.withIndex()) {
                    b as CircleClassifyEntity
                    if (id == b.id) {
                        // Only the first match is removed. Stopping here also avoids iterating
                        // over data after it has shifted.
                        dynamicAdapter.removeAt(position)
                        break
                    }
                }
            }


        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloading shows the spinner and starts again from page 1; getCategoryDyList hides the
     * spinner.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        page = 1
        getData()
    }

    override fun provideContentViewId(): Int = R.layout.frag_base_common
}
