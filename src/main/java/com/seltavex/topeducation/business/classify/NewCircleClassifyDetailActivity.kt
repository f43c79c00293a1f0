/*
 * Shows one category's detail screen: a vertical list of category sections under a header that
 * holds a horizontal tab bar and an optional video column card. initData reads id, title and
 * isSubCategories from the launching Intent, registers with EventBus, sets up the refresh layout,
 * adapters and header, and asks the presenter for data. The answer arrives in getCategoryDyList,
 * which gives the same list to both the section adapter and the tab adapter. Scrolling the list
 * and tapping a tab both go through notifyItem, which uses scrollPos to keep the highlighted tab
 * matched to the visible section. EventBus messages either reload the data or patch like and click
 * counts in place, and the EventBus registration is undone in onDestroy.
 */
package com.seltavex.topeducation.business.classify

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryListBean
import com.seltavex.topeducation.business.classify.adapter.NewClassifyDynamicAdapter
import com.seltavex.topeducation.business.classify.adapter.NewClassifyItemAdapter
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.persenter.ClassifyOneLevelDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.RecyclerViewUtil
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.utils.TextViewUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CategoriesOneLevelDetailView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_new_circle_classify.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the CategoriesOneLevelDetailView for ClassifyOneLevelDetailPresenter, which
 * createPresenter supplies; of the two view callbacks, only getCategoryDyList does any work here.
 */
class NewCircleClassifyDetailActivity : BaseActivity<CategoriesOneLevelDetailView, ClassifyOneLevelDetailPresenter>(),
    CategoriesOneLevelDetailView {
    override fun provideContentViewId(): Int {
        return R.layout.activity_new_circle_classify
    }

    override fun init() {

    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
    }

    var uid: String? = ""
    var id: String? = ""
    private var title: String? = ""
    private var isSubCategories = false
    private var page = 1//第几页
    private lateinit var mAdapter: NewClassifyDynamicAdapter
    var mList: MutableList<CategoryEntity> = mutableListOf()
    override fun initData() {
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        id = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        tv_title.text = title.toString()
        isSubCategories = intent.getBooleanExtra("isSubCategories", false)

        (rl_toolbar.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.getStatusBarHeight()
        rl_toolbar.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))

        StatusBarUtil.setLightMode(this)

        reFreshLayoutInit(refreshLayout)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        getData()

        mAdapter = NewClassifyDynamicAdapter()

        // Kept in a field because scrollToPosition positions the list through this manager.
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter

        mAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        // Must run after mAdapter is created, since the header is added to it; this single header
        // is what headViewCount counts.
        addHeadView()

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var item = mAdapter.getItem(position)
            when (view.id) {
                // The section's id is passed twice, along with an empty last argument.
                R.id.tv_seeMore -> NewCircleClassifyDetailListActivity.start(this, item.id.toString(), item.categoryName.toString(), item.id.toString(), "")
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val manager = recyclerView.layoutManager

                val linearLayoutManager = manager as LinearLayoutManager
                val mFirstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                // keep the horizontal category bar in sync with the list position (the list has one header)
                if (mFirstVisibleItemPosition == 0) {
                    notifyItem(0)
                }
                // With the one header at adapter position 0, a fully visible item at position 3
                // selects tab 2, and the header itself selects tab 0.
                if (mFirstVisibleItemPosition > 0) {
                    notifyItem(mFirstVisibleItemPosition - 1)
                }

                val mLastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                val view = linearLayoutManager.findViewByPosition(mFirstVisibleItemPosition)
                val height = view?.top ?: 0
                val itemCount = linearLayoutManager.itemCount


            }
        })


    }


    /**
     * Converts a tab index into an adapter position by skipping the header (tab 2 becomes position
     * 3) and aligns that item with the top edge.
     */
    private fun scrollToPosition(pos: Int) {
        linearLayoutManager.scrollToPositionWithOffset(pos + headViewCount, 0)
    }

    fun getData() {
        mPresenter.getOneLevelList(uid, id)

    }

    private lateinit var headView: View
    private lateinit var linearLayoutManager: LinearLayoutManager


    fun addHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.layout_new_classify_header, null)
        mAdapter.addHeaderView(headView)


        findViewById<RecyclerView>(R.id.rv_classify).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Stored in a field so that notifyItem and getCategoryDyList can update the tab bar later.
        newClassifyItemAdapter = NewClassifyItemAdapter()
        findViewById<RecyclerView>(R.id.rv_classify).adapter = newClassifyItemAdapter
        newClassifyItemAdapter?.setOnItemClickListener { adapter, view, position ->
            scrollToPosition(position)
            notifyItem(position)

        }

        headView.findViewById<RecyclerView>(R.id.rv).visibility = View.GONE//不展示列表
        headView.findViewById<RelativeLayout>(R.id.rl_video).setOnClickListener {
            // Opens the first video column from the last loaded bean; if that data is missing,
            // Kotlin's toString on null passes the text "null".
            CircleClassifyVideoListActivity.start(this, bean?.categoryVideoColumnVOS?.get(0)?.id.toString(), bean?.categoryVideoColumnVOS?.get(0)?.categoryName.toString())
        }
        TextViewUtil.textFakeBold(headView.findViewById<TextView>(R.id.tv_title), true)
    }

    /**
     * The scrollPos check stops the tab bar from being rebuilt on every scroll event. When it
     * changes, exactly the item at position gets hasSelect, and a position outside the data clears
     * every tab.
     */
    private fun notifyItem(position: Int) {
        if (scrollPos != position) {
            scrollPos = position
            newClassifyItemAdapter?.data?.forEachIndexed { index, item -> item.hasSelect = index == position }
            newClassifyItemAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Starts at 0 to match getCategoryDyList marking the first entry as selected.
     */
    private var scrollPos: Int = 0
    private var newClassifyItemAdapter: NewClassifyItemAdapter? = null
    /**
     * Must equal the number of headers added to mAdapter, or tab-to-list offsets shift.
     */
    private var headViewCount = 1//头部布局数量
    override fun createPresenter(): ClassifyOneLevelDetailPresenter {
        return ClassifyOneLevelDetailPresenter()
    }

    private var bean: CategoryListBean? = null

    /**
     * Stops both the loading state and the refresh spinner, keeps the bean for the video click
     * handler, and scrolls back to the top. A null bean or a null categoryListVO leaves both
     * adapters unchanged.
     */
    override fun getCategoryDyList(bean: CategoryListBean?) {
        hideLoading()
        refreshLayout.finishRefresh()
        this.bean = bean

        RecyclerViewUtil.smoothMoveToPosition(recyclerView, 0)

        bean?.apply {
            categoryListVO?.apply {
                // An empty category list clears both adapters.
                if (isNotEmpty()) {
                    get(0).hasSelect = true

                    // Both adapters receive the same list instance, so the hasSelect flags set by
                    // notifyItem are seen by both.
                    mAdapter.setNewInstance(this as ArrayList<CategoryEntity>)

                    newClassifyItemAdapter?.setNewInstance(this)
                } else {
                    mAdapter.setNewInstance(mutableListOf())
                    newClassifyItemAdapter?.setNewInstance(mutableListOf())
                }

            }

            val videoColumns = categoryVideoColumnVOS
            // The card is shown only when there is at least one column, and it shows only the
            // first.
            if (videoColumns != null && !videoColumns.isEmpty()) {
                val categoryVideoColumnBean = videoColumns.get(0)
                categoryVideoColumnBean?.apply {
                    headView.findViewById<TextView>(R.id.tv_title).text = categoryName.toString()
                    headView.findViewById<TextView>(R.id.tv_content).text = describe.toString()
                }
                headView.findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE



            } else {
                headView.findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
            }
        }
    }

    override fun getHomePageCategories(list: MutableList<CategoryEntity>?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {

        // Codes 3058 and 3059 both reload the whole category list.
        when (event.what) {
            3058 -> {
                getData()
            }

            3059 -> {
                getData()
            }
            3067 -> {//视频点赞收藏等更改
                // Every dynamic in any section whose id matches gets the new like state. clickCnt
                // is set to the incoming count plus one, so 9 becomes 10.
                val obj = event.value as CircleClassifyEntity//动态
                val data = mAdapter.data
                obj?.apply {
                    data.forEach {
                        it.categoryDataVOS?.forEach { dynamic ->
                            if (dynamic.id == obj.id) {
                                dynamic.clickCnt = clickCnt + 1
                                dynamic.goodCnt = goodCnt
                                dynamic.isHasGood = isHasGood
                            }
                        }
                    }
                    // Refreshes the whole list because matching items can sit in several sections.
                    mAdapter.notifyDataSetChanged()
                }
            }


        }
    }

    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        // Shows the loading state first; getCategoryDyList hides it when data arrives.
        showLoading()
        getData()
    }

    override fun onPause() {
        super.onPause()
        // Pauses any playback managed by GSYVideoManager when the screen leaves the foreground.
        GSYVideoManager.onPause()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?, title: String?, isSubCategories: Boolean = false) {
            context.startActivity(
                Intent(
                    context, NewCircleClassifyDetailActivity::class.java
                ).putExtra("id", id).putExtra("title", title).putExtra("isSubCategories", isSubCategories)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so events stop reaching this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }


}
