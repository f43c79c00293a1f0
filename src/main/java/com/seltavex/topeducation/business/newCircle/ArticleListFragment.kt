/*
 * Shows a paged list of articles for the current user, with the presenter loading each page and
 * refresh and load-more gestures driving a page counter. initData must run first: it registers for
 * bus events, reads the user id, wires the adapter and requests the first page. The presenter
 * answers through getCategoryDyList or showListError, and both close the refresh indicators.
 * Main-thread bus events update counts on matching rows or remove a row.
 */
package com.seltavex.topeducation.business.newCircle

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity
import com.seltavex.topeducation.business.newCircle.adapter.ArticleListAdapter
import com.seltavex.topeducation.persenter.CategoriesListPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CategoriesListView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.frag_base_common.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 文章列表
 */
class ArticleListFragment : BaseFragment<CategoriesListView, CategoriesListPresenter>(), CategoriesListView {

    override fun provideContentViewId() = R.layout.frag_base_common

    lateinit var articleListAdapter: ArticleListAdapter

    /**
     * Page counter where 1 means a refresh. Load-more raises it before requesting, and
     * showListError lowers it again on failure, so it never goes below 1.
     */
    var page = 1

    var uid = ""

    override fun createPresenter(): CategoriesListPresenter {
        return CategoriesListPresenter()
    }

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        uid = UserRoleCheckUtil.getUserId()

        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        articleListAdapter = ArticleListAdapter()
        recyclerView.adapter = articleListAdapter
        articleListAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        articleListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = articleListAdapter.getItem(position)
            ArticleClassifyDetailActivity.start(activity!!, item.id.toString())
        }
        reFreshLayoutInit(refreshLayout)

        // The page is incremented before fetching, and showListError undoes the increment if the
        // request fails.
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }

        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

        getData()
    }

    private fun getData() {
        // 加载更多时以最后一条的创建时间作为分页游标
        var lastItemCreateTime: String? = ""
        // Page 1 sends an empty cursor. Later pages use the last row's createTime, so with 20 rows
        // the item at index 19 is read. The cursor stays empty if no rows are loaded.
        if (page!=1){
            val itemCount= articleListAdapter.data.size
            if (itemCount>0){
                val item=articleListAdapter.getItem(itemCount-1)
                lastItemCreateTime=item.createTime
            }
        }
        mPresenter.getCategoryArticles(page,uid,lastItemCreateTime)
    }


    override fun getCategoryDyList(list: List<CircleClassifyEntity>?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A null or empty result leaves the current rows untouched, even on a refresh.
        if (list!=null&&list.isNotEmpty()){
            if (page == 1) {
                articleListAdapter.setNewInstance(list as ArrayList<CircleClassifyEntity>)
            } else {
                articleListAdapter.addData(list)
            }
        }
    }

    override fun showListError() {
        super.showListError()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A failed load of page 3 sets it back to 2, so the next load-more asks for page 3 again.
        if (page>1){
            page-- //避免网络失败而page多一页
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Carries a CircleClassifyEntity. Every row with the same id gets its comment count,
            // like count and like flag copied, then is redrawn with the entity as payload.
            3051 -> {
                val data = event.value as CircleClassifyEntity
                data.let { articleEntity ->
                    articleListAdapter.data.forEachIndexed { index, entity ->
                        if (articleEntity.id==entity?.id){
                            entity?.commentCnt=articleEntity.commentCnt
                            entity?.goodCnt=articleEntity.goodCnt
                            entity?.isHasGood=articleEntity.isHasGood
                            articleListAdapter.notifyItemChanged(index,entity)
                        }
                    }
                }
            }
            // Carries an id in message. Only the first row with that id is removed, and nothing
            // happens if the message is null or no row matches.
            3059 -> {
                val data = event.message
                data?.let { articleEntity ->
                    val index = articleListAdapter.data.indexOfFirst { entity -> articleEntity==entity?.id }
                    if (index >= 0){
                        articleListAdapter.removeAt(index)
                    }
                }

            }
        }
    }
}
