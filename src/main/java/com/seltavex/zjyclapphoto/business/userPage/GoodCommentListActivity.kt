/*
 * Shows a paged list of like and comment entries in a RecyclerView inside a SmartRefreshLayout.
 * initData wires the back button, title, adapter and refresh listeners, then asks the presenter
 * for page 1. The presenter answers through goodsComments. Pull-to-refresh resets the shared page
 * field to 1 and load-more increments it. goodsComments reads that field to decide whether results
 * replace or extend the list. Tapping a row opens the paper detail for the entry's bizId.
 */
package com.seltavex.zjyclapphoto.business.userPage

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseActivity
import com.seltavex.zjyclapphoto.business.GoodCommentEntity
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity
import com.seltavex.zjyclapphoto.business.userPage.adapter.GoodCommentAdapter
import com.seltavex.zjyclapphoto.persenter.GoodsCommentPresenter
import com.seltavex.zjyclapphoto.utils.UserRoleCheckUtil
import com.seltavex.zjyclapphoto.view.GoodsCommentView
import java.util.ArrayList
import kotlin.jvm.JvmStatic

/**
 * Description：点赞与评论列表
 */
class GoodCommentListActivity : BaseActivity<GoodsCommentView, GoodsCommentPresenter>(), GoodsCommentView {

    /**
     * Filled from UserRoleCheckUtil.getUserId() in initData and sent with every goodsComments
     * request.
     */
    var uid: String = ""
    /**
     * Page sent to the presenter; 1 makes the next result replace the list, any higher value makes
     * it append.
     */
    var page = 1;
    private lateinit var mGoodCommentAdapter: GoodCommentAdapter

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_base_common
    }

    override fun initView() {
        hideLoading()

    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        uid = UserRoleCheckUtil.getUserId()
        findViewById<TextView>(R.id.tv_title).text = "赞与评论"

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mGoodCommentAdapter = GoodCommentAdapter()
        findViewById<RecyclerView>(R.id.rv).adapter = mGoodCommentAdapter
        mGoodCommentAdapter.setEmptyView(R.layout.pp_layout_empty_nodata)

        mGoodCommentAdapter.setOnItemClickListener { _, _, position ->
            val entity = mGoodCommentAdapter.getItem(position)
            // Both the entry's bizId, turned into a string, and the row position are handed to the
            // detail screen.
            TestPaperDetailActivity.start(this, entity.bizId.toString(), position)
        }

        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page advances before the request, so goodsComments already sees the new number
            // when results arrive.
            page += 1
            mPresenter.goodsComments(uid, page)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            mPresenter.goodsComments(uid, page)
        }
        mPresenter.goodsComments(uid, page)
    }

    override fun createPresenter(): GoodsCommentPresenter {
        return GoodsCommentPresenter()
    }

    /**
     * Both spinners are stopped first, so neither keeps running even when list is null or empty.
     * In that case the adapter data is left unchanged.
     */
    override fun goodsComments(list: MutableList<GoodCommentEntity>?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (!list.isNullOrEmpty()) {
            if (page == 1) {
                // setNewInstance swaps in this list as the adapter's data; the cast needs the
                // presenter to deliver an ArrayList.
                mGoodCommentAdapter.setNewInstance(list as ArrayList<GoodCommentEntity>)
            } else {
                mGoodCommentAdapter.addData(list)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, GoodCommentListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
