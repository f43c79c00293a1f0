/*
 * Shows a paged, pull-to-refresh list of CircleCommentEntity rows fetched through
 * groupDynamicBeCommented. initData wires the back button, title, adapter and SmartRefreshLayout
 * listeners, then requests the current page. CircleRequestPresenter answers through the
 * CircleRequestView callbacks, and only getCommentList does anything here. Tapping a row's avatar
 * or its post area opens the user card or the post detail.
 */
package com.seltavex.topeducation.business.chat.circle

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.circle.adapter.CommentMsgAdapter
import com.seltavex.topeducation.business.chat.circle.bean.CircleCommentEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleGoodEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleRequestEntity
import com.seltavex.topeducation.business.communitycircle.CircleDetailActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.persenter.CircleRequestPresenter
import com.seltavex.topeducation.view.CircleRequestView

class CircleCommentActivity : BaseActivity<CircleRequestView, CircleRequestPresenter>(), CircleRequestView {

    var mGoodAdapter: CommentMsgAdapter? = null

    /**
     * One-based page index shared by the refresh and load-more listeners. getCommentList reads it
     * again to choose between replacing and appending. For example, two load-mores from a fresh
     * start request page 3.
     */
    var page: Int = 1

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "评论与回复"
        mGoodAdapter = CommentMsgAdapter()

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mGoodAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The first request goes out before the listeners are attached. Its result still reaches
        // the adapter, because the adapter is already set.
        getData()

        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page += 1
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getData()
        }

        // Called once per screen setup with argument 3; the likes screen makes the same call with
        // 2.
        mPresenter.readMyGroupMsg(3)

        // The user card gets the row's zuUid, while the post detail gets its dynamicId and bizUid.
        mGoodAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_photo) {
                UserInfoCardActivity.start(this@CircleCommentActivity, mGoodAdapter?.getItem(position)?.zuUid.toString())
            } else if (view.id == R.id.ll_dynamic) {
                //动态详情
                CircleDetailActivity.start(this@CircleCommentActivity, null, false, mGoodAdapter?.getItem(position)?.dynamicId.toString(), mGoodAdapter?.getItem(position)?.bizUid.toString())
            }
        }
    }

    private fun getData() {
        mPresenter.groupDynamicBeCommented(page)
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CircleCommentActivity::class.java))
        }
    }

    override fun provideContentViewId(): Int = R.layout.activity_base_common

    override fun createPresenter(): CircleRequestPresenter = CircleRequestPresenter()

    /**
     * Left empty because this screen never requests records or likes, but the view interface
     * requires these callbacks.
     */
    override fun reqCircleRecords(list: List<CircleRequestEntity>?) {
    }

    override fun getGoodLikeList(list: List<CircleGoodEntity>?) {
    }

    override fun getCommentList(list: List<CircleCommentEntity>?) {
        // Both indicators are stopped on every result, since the callback cannot tell whether a
        // refresh or a load-more triggered it.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        when {
            // A null or empty result leaves the adapter unchanged. page keeps its incremented
            // value, so the next load-more asks for the page after it.
            list.isNullOrEmpty() -> {

            }
            else -> {
                // Page 1 (first load or refresh) replaces all rows, and any later page is appended
                // below the rows already shown.
                when (page) {
                    1 -> {
                        mGoodAdapter?.setNewInstance(list as ArrayList<CircleCommentEntity>?)
                    }
                    else -> {
                        mGoodAdapter?.addData(list as ArrayList<CircleCommentEntity>)
                    }
                }
            }
        }
    }
}
