/*
 * Shows the user's browse records as a paged list with pull-to-refresh and load-more. Both
 * gestures only change page and call getData, which passes page and uid to the presenter's
 * getBrowseRecords. The CollectListView callbacks getCollectList and showListError then end the
 * refresh and load-more animations, and either update the adapter or roll page back. Tapping a row
 * opens an article or a video detail screen, and the shared video manager is paused with the
 * activity and released when it is destroyed.
 */
package com.seltavex.topeducation.business.me

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.article.ArticleDetailActivity
import com.seltavex.topeducation.business.classify.entity.CollectEntity
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity
import com.seltavex.topeducation.persenter.CollectListPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CollectListView

/**
 * 我的浏览列表
 */
class BrowseListActivity : BaseActivity<CollectListView, CollectListPresenter>(), CollectListView
{
    private lateinit var mAdapter: CollectListAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, BrowseListActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Page number of the latest request, starting at 1; refresh resets it to 1, and load-more
    // raises it before the request is sent.
    private var page: Int = 1
    // Read once when the activity object is created, so every request from this screen sends the
    // same user id.
    private var uid: String = UserRoleCheckUtil.getUserId()

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_common
    }

    override fun createPresenter(): CollectListPresenter {
        return CollectListPresenter()
    }

    override fun initView() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "我的浏览"

        mAdapter = CollectListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        mAdapter.setEmptyView(R.layout.layout_empty_comon_list)

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // bizType 1 opens an article by newsId, and 2 opens a video by bizId as text; any
            // other value does nothing.
            when (item.bizType) {
                1 -> {
                    //文章
                    ArticleDetailActivity.start(this, item.newsId)
                }
                2 -> {
                    //视频
                    VideoDetailActivity.start(this, item.bizId.toString())
                }
            }
        }

        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page++
            getData()
        }
        getData()
    }

    private fun getData() {
        mPresenter.getBrowseRecords(page, uid,"")
    }

    override fun initData() {
    }

    override fun getCollectList(list: List<CollectEntity>?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // An empty first page clears the list so the empty view shows; an empty later page leaves
        // the rows as they are, and page keeps its raised value.
        if (list.isNullOrEmpty()) {
            if (page == 1) mAdapter.setNewInstance(ArrayList())
            return
        }
        if (page == 1) {
            mAdapter.setNewInstance(list as ArrayList<CollectEntity>)
        } else {
            mAdapter.addData(list)
        }
    }

    // Both animations are ended on failure as well as on success; for example, a failed load-more
    // from page 3 sets page back to 2.
    override fun showListError() {
        super.showListError()
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }
}
