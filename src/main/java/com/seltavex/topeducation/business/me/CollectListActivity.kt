/*
 * Shows the user's collected items as a paged list with pull-to-refresh and load-more, fetched
 * with the presenter's getCollectList. initView reads the user id, sets up the adapter and the
 * listeners, and sends the first request for page 1. Each gesture only changes page before calling
 * getData. The CollectListView callbacks end both refresh animations, then replace or extend the
 * adapter data, or step page back after a failed load-more.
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
 * 我的收藏列表
 */
class CollectListActivity : BaseActivity<CollectListView, CollectListPresenter>(), CollectListView {
    lateinit var mAdapter: CollectListAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CollectListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Page number of the current request, starting at 1; refresh sets it to 1, and load-more adds
     * one before getData runs.
     */
    var page: Int = 1
    /**
     * Filled from UserRoleCheckUtil in initView before the first getData, so requests never go out
     * with the initial empty string.
     */
    var userId: String = ""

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
        findViewById<TextView>(R.id.tv_title).text = "我的收藏"

        userId = UserRoleCheckUtil.getUserId()

        mAdapter = CollectListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        mAdapter.setEmptyView(R.layout.layout_empty_comon_list)

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // bizType 1 opens the article with newsId, and 2 opens the video with bizId turned
            // into a string; other types are ignored.
            when (item.bizType) {
                1 -> {
                    //文章
                    ArticleDetailActivity.start(this@CollectListActivity, item.newsId)
                }
                2 -> {
                    //视频
                    VideoDetailActivity.start(this@CollectListActivity, item.bizId.toString())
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
        mPresenter.getCollectList(page, userId,"")
    }

    override fun initData() {
    }


    /**
     * 我的收藏列表
     */
    override fun getCollectList(list: List<CollectEntity>?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // On page 1, an empty or null result clears the adapter so its empty layout appears; on
        // later pages the rows stay and page is not stepped back.
        if (list.isNullOrEmpty()) {
            if (page == 1) mAdapter.setNewInstance(null)
            return
        }
        if (page == 1) {
            mAdapter.setNewInstance(list as ArrayList<CollectEntity>)
        } else {
            mAdapter.addData(list)
        }
    }

    /**
     * Ends both animations even on failure; for example, a failed load-more for page 4 returns
     * page to 3, while a failed refresh keeps page at 1.
     */
    override fun showListError() {
        super.showListError()
        // A failed load-more asks for the same page again next time.
        if (page > 1) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    /**
     * 假数据
     */
    private fun addTestData(dataType: Int): CollectEntity {
        val entity = CollectEntity()
        entity.bizType = dataType
        return entity
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    /**
     * Releases every video held by the shared player manager, which onPause had only paused.
     */
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }
}
