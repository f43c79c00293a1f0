/*
 * Shows a paged, pull-to-refresh list of CircleGoodEntity rows fetched through circleLikeMe. The
 * wiring matches the comments screen: initData sets up the views and listeners, then requests the
 * current page. CircleRequestPresenter replies through getGoodLikeList, and the two other
 * CircleRequestView callbacks stay empty. Row taps open either the liker's user card or the liked
 * post's detail.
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
import com.seltavex.topeducation.business.chat.circle.adapter.CircleGoodAdapter
import com.seltavex.topeducation.business.chat.circle.bean.CircleCommentEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleGoodEntity
import com.seltavex.topeducation.business.chat.circle.bean.CircleRequestEntity
import com.seltavex.topeducation.business.communitycircle.CircleDetailActivity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.persenter.CircleRequestPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleRequestView

class CircleGoodActivity : BaseActivity<CircleRequestView, CircleRequestPresenter>(), CircleRequestView {

    var mGoodAdapter: CircleGoodAdapter? = null

    /**
     * One-based page index that refresh resets to 1 and load-more increments. getGoodLikeList
     * reads it to decide between replace and append. For example, refresh followed by one
     * load-more requests page 2.
     */
    var page: Int = 1

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "收到的赞"
        mGoodAdapter = CircleGoodAdapter()

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mGoodAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The first page is requested before the refresh listeners exist. That is harmless because
        // the adapter is already attached to receive it.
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

        // Called once during setup with argument 2; the comments screen makes the same call with
        // 3.
        mPresenter.readMyGroupMsg(2)

        mGoodAdapter?.setOnItemChildClickListener { _, view, position ->
            val item = mGoodAdapter?.getItem(position)
            if (view.id == R.id.iv_photo) {
                UserInfoCardActivity.start(this@CircleGoodActivity, mGoodAdapter?.getItem(position)?.uid.toString())
            } else if (view.id == R.id.ll_dynamic) {
                //跳转到动态作品详情
                CircleDetailActivity.start(this@CircleGoodActivity, null, false, item?.bizId.toString(), SpUtil.getString("userId", "").toString())
            }
        }
    }

    private fun getData() {
        mPresenter.circleLikeMe(page)
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CircleGoodActivity::class.java))
        }
    }

    override fun provideContentViewId(): Int = R.layout.activity_base_common

    override fun createPresenter(): CircleRequestPresenter = CircleRequestPresenter()

    override fun reqCircleRecords(list: List<CircleRequestEntity>?) {
    }

    override fun getGoodLikeList(list: List<CircleGoodEntity>?) {
        // Both the refresh and load-more indicators are stopped on every response, because the
        // callback does not know which gesture started the request.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        when {
            // An empty or null page changes nothing, and page stays where load-more left it.
            list.isNullOrEmpty() -> {

            }
            else -> {
                // Page 1 resets the adapter's rows; later pages are added after the existing ones.
                when (page) {
                    1 -> {
                        mGoodAdapter?.setNewInstance(list as ArrayList<CircleGoodEntity>?)
                    }
                    else -> {
                        mGoodAdapter?.addData(list as ArrayList<CircleGoodEntity>)
                    }
                }
            }
        }
    }

    override fun getCommentList(list: List<CircleCommentEntity>?) {
    }
}
