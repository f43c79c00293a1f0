/*
 * Shows a paged list of circle posts for one category, with a header strip holding the chosen
 * sub-category label. getData asks ClassifyDetailPresenter for the page in the shared page
 * counter, filtered by the current id, and getCategoryDyList receives the result: page 1 replaces
 * the list and later pages append. Picking a sub-category in ClassifyDialog, or deleting the
 * label, resets page to 1 and changes id, so the next load shows the new filter. EventBus messages
 * remove or update rows in place, and the registration made in initData is undone in onDestroy.
 */
package com.seltavex.topeducation.business.classify

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.CategoryEntity
import com.seltavex.topeducation.business.CategoryVideoBean
import com.seltavex.topeducation.business.classify.adapter.NewCircleCircleClassifyDynamicAdapter
import com.seltavex.topeducation.business.classify.adapter.NewClassifyLabelAdapter
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import com.seltavex.topeducation.dialog.ClassifyDialog
import com.seltavex.topeducation.persenter.ClassifyDetailPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CategoriesDetailView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.activity_base_common.*
import kotlinx.android.synthetic.main.layout_new_classify_header.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewCircleClassifyDetailListActivity: BaseActivity<CategoriesDetailView, ClassifyDetailPresenter>(),CategoriesDetailView {

    var uid: String? = ""
    /**
     * The category sent to the presenter; it starts from the intent, is replaced by a dialog
     * choice, and falls back to twoLevelId when the label is deleted.
     */
    var id: String? = ""
    var twoLevelId: String? = ""
    private var title: String? = ""
    /**
     * One-based page index: refresh sets it to 1, and load-more raises it before the request.
     */
    private var page = 1
    private lateinit var mAdapter: NewCircleCircleClassifyDynamicAdapter
    private var newClassifyLabelAdapter: NewClassifyLabelAdapter? = null
    private lateinit var headView: View

    companion object {

        @JvmStatic
        fun start(context: Context, id: String?, title: String?, twoLevelId: String? , classifyTitle: String?) {
            // These extra keys must match the ones read back in initData.
            context.startActivity(Intent(context,NewCircleClassifyDetailListActivity::class.java)
                .putExtra("id",id)
                .putExtra("title",title)
                .putExtra("twoLevelId",twoLevelId)
                .putExtra("classifyTitle",classifyTitle)
            )
        }
    }

    override fun init() {
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_common
    }

    override fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        hideLoading()
        EventBus.getDefault().register(this)
        uid = UserRoleCheckUtil.getUserId()
        id = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        tv_title.text = title.toString()
        twoLevelId = intent.getStringExtra("twoLevelId")
        classifyTitle = intent.getStringExtra("classifyTitle")
        // The toolbar is pushed below the status bar; the cast holds only while its parent is a
        // LinearLayout.
        val params: LinearLayout.LayoutParams =
            rl_toolbar.layoutParams as LinearLayout.LayoutParams
        params.topMargin = DensityUtil.getStatusBarHeight()

        rl_toolbar.setBackgroundColor(CommonUtil.getColor(R.color.grey_f6_f6_f9))
        StatusBarUtil.setLightMode(this)
        iv_right.setImageResource(R.mipmap.icon_nav_classify_right)
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener {
            // Sub-categories load only on the first tap; getHomePageCategories fills mList and
            // opens the dialog, and later taps reuse the cached mList.
            if (mList.size > 0){
                bottomDialog()
            }else{
                mPresenter.allSubCategories(uid, twoLevelId)
            }
        }

        reFreshLayoutInit(refreshLayout)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request, so getCategoryDyList sees a page above 1 and
            // appends instead of replacing.
            page++
            getData()
        }
        getData()

        mAdapter = NewCircleCircleClassifyDynamicAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            item?.let {
                // Only dataType 2 (video) and dataType 3 (article) open a detail screen; taps on
                // any other type do nothing.
                if (item.dataType == 2) {//视频
                    VideoDetailActivity.start(this@NewCircleClassifyDetailListActivity, item.id.toString())
                } else if (item.dataType == 3) { //文章
                    ArticleClassifyDetailActivity.start(this@NewCircleClassifyDetailListActivity, item.id.toString())
                }
            }
        }
        addHeadView()
    }

    private fun addHeadView(){
        headView = LayoutInflater.from(this).inflate(R.layout.layout_new_classify_header, null)
        // As an adapter header, this view takes adapter position 0 and shifts every data row down
        // by one, which headCount accounts for.
        mAdapter.addHeaderView(headView)
        headView.rl_video.visibility = View.GONE
        headView.rl_video.setOnClickListener {

        }
        headView.rv.layoutManager = LinearLayoutManager(this@NewCircleClassifyDetailListActivity,LinearLayoutManager.HORIZONTAL , false)
        newClassifyLabelAdapter = NewClassifyLabelAdapter()
        headView.rv.adapter = newClassifyLabelAdapter
        // The label strip is filled only when the intent carried a classifyTitle.
        if (!TextUtils.isEmpty(classifyTitle)) {
            mLabelList.add(classifyTitle.toString())
            newClassifyLabelAdapter?.setNewInstance(mLabelList)
        }
        newClassifyLabelAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_del) {
                // Removing the label widens the filter back to twoLevelId and reloads from the
                // first page.
                newClassifyLabelAdapter?.removeAt(position)
                id = twoLevelId.toString()
                page = 1
                getData()
            }
        }
    }

    fun getData() {
        mPresenter.queryCategoryData(page,uid,id)
    }

    override fun createPresenter(): ClassifyDetailPresenter {
        return ClassifyDetailPresenter()
    }

    override fun queryVideoCategoryData(videos: CategoryVideoBean?) {
    }

    var mList: MutableList<CategoryEntity> = ArrayList()

    override fun getHomePageCategories(list: MutableList<CategoryEntity>?) {
        // Clearing first stops repeated loads from duplicating entries; a null list leaves mList
        // empty, so the next tap asks the presenter again.
        mList.clear()
        if(list != null){
            mList.addAll(list)
            bottomDialog()
        }

    }

    private fun bottomDialog(){
        // The dialog gets the cached sub-category list, and its listener returns the chosen entry,
        // or null, which changes nothing.
        var bottomDialog = ClassifyDialog(this,mList, title,twoLevelId,title)
        bottomDialog.setListening {
            if (it != null) {
                id = it.id
                classifyTitle = it.categoryName
                refreshData()
            }
        }
        bottomDialog.show()
    }

    /**
     * Resetting page before getData makes the reply replace the list, and the label strip is
     * rebuilt to hold only the new classifyTitle.
     */
    private fun refreshData() {
        page = 1
        mLabelList.clear()
        newClassifyLabelAdapter?.notifyDataSetChanged()
        getData()
        mLabelList.add(classifyTitle.toString())
        newClassifyLabelAdapter?.setNewInstance(mLabelList)
    }

    override fun getCategoryDyList(list: List<CircleClassifyEntity>?) {
        // Both indicators are stopped whichever gesture started the load; a null list leaves the
        // shown rows unchanged.
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (list != null) {
            if (page == 1){
                // The cast holds only if the presenter delivers an ArrayList.
                mAdapter.setNewInstance(list as ArrayList<CircleClassifyEntity>)
            } else {
                mAdapter.addData(list)
            }
        }
    }

    private val mLabelList: MutableList<String> = ArrayList()
    private var classifyTitle: String ? = ""

    /**
     * Runs on the main thread because every branch changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Message 3058 carries the post id as a String; only the first matching row is
            // removed.
            3058 -> {
                val id = event.message as String
                for ((index, item) in mAdapter.data.withIndex()) {
                    if (id == item?.id){
                        mAdapter.removeAt(index)
                        // the list was modified, iterating further would fail
                        break
                    }
                }
            }
            3059 -> {
                // Message 3059 does the same removal but skips a null message.
                val id = event.message
                if (id != null) {
                    for ((index, item) in mAdapter.data.withIndex()) {
                        if (id == item?.id){
                            mAdapter.removeAt(index)
                            // the list was modified, iterating further would fail
                            break
                        }
                    }
                }
            }
            // Message 3067 carries an updated entity, whose counts are copied onto each row with
            // the same id.
            3067 -> {
                val item = event.value as CircleClassifyEntity
                item?.let {
                    for ((index, itemEntity ) in mAdapter.data.withIndex()) {
                        if (itemEntity?.id == item.id){
                            // The click count becomes the incoming value plus one; an incoming
                            // clickCnt of 4 shows as 5.
                            itemEntity?.clickCnt = item.clickCnt + 1
                            itemEntity?.goodCnt = item.goodCnt
                            itemEntity?.isHasGood = item.isHasGood
                            // headCount offsets for the header: data index 2 is refreshed at
                            // adapter position 3. The entity is passed as the change payload.
                            mAdapter.notifyItemChanged(index + headCount, itemEntity)
                        }
                    }
                }
            }
        }


    }

    /**
     * Number of header views ahead of the data rows, matching the single header added in
     * addHeadView.
     */
    private var headCount = 1

    /**
     * Reloads the current page after the base class's reload action, showing the loading state
     * meanwhile.
     */
    override fun onMyReload(v: View?) {
        super.onMyReload(v)
        showLoading()
        getData()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared GSYVideoManager player while the screen is not in front.
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
