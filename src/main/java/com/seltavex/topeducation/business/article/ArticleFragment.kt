/*
 * Shows a paged list of articles for one column, loading pages through ArticlePresenter and
 * receiving them in getArticleList. newInstance stores the column name and cType as arguments.
 * initView reads them back to choose the adapter style, and getData uses them to choose which
 * presenter request to send. The page field is shared by the refresh and load-more listeners,
 * getData, getArticleList and showListError, so all four must agree on its value. The fragment
 * registers with EventBus in initView and unregisters in onDestroy, and reacts to a reload event
 * and a remove-item event in between.
 */
package com.seltavex.topeducation.business.article

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.article.adapter.ArticleAdapter
import com.seltavex.topeducation.business.article.bean.ArticleEntity
import com.seltavex.topeducation.persenter.ArticlePresenter
import com.seltavex.topeducation.utils.RecyclerViewUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.common.ListUtil
import com.seltavex.topeducation.view.ArticleView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.frag_article.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleFragment :
    BaseFragment<ArticleView, ArticlePresenter>(), ArticleView {
    private lateinit var mArticleAdapter: ArticleAdapter
    private var columnName: String? = ""
    private var cType: Int = 0
    /**
     * Zero-based page counter: getListArticle is sent page+1 (page 0 becomes "1"), while
     * get_search_news is sent page unchanged ("0").
     */
    private var page: Int = 0
    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        columnName = arguments?.getString("article_type")
        cType = arguments?.getInt("cType")!!
        // The no-argument adapter is used only when cType is 1 and the column is not "政策"; every
        // other combination passes true.
        mArticleAdapter = if ("政策" != columnName && cType == 1) {
            ArticleAdapter()
        } else {
            ArticleAdapter(true)
        }
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mArticleAdapter
        mArticleAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        mArticleAdapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                // Opens the detail screen for the news_id of the tapped row.
                ArticleDetailActivity.start(it, "${mArticleAdapter.getItem(position)!!.news_id}")
            }
        }
        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            // page is raised before the request is sent; showListError lowers it again on failure,
            // so a failed load of page 3 leaves page at 2.
            page += 1
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 0
            getData()
            // A refresh also posts event 3057 to other subscribers after the first-page request is
            // sent.
            EventBus.getDefault().post(MessageEvent(3057))
        }
        getData()
    }

    fun getData() {
        // The "本地" column overrides cType and sends the stored user_location, or "北京市" when none
        // is saved.
        if ("本地"==columnName){
            mPresenter.getListArticle("${page+1}",columnName,SpUtil.getString("user_location","北京市"))
        }else {
            if (cType == 1) {
                mPresenter.get_search_news("$page", columnName, "class")
            } else {
                mPresenter.getListArticle("${page + 1}", columnName, "")
            }
        }
    }

    override fun initData() {
        hideLoading()
    }

    override fun createPresenter(): ArticlePresenter {
        return ArticlePresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_article
    }

    companion object {
        fun newInstance(article_type: String?,cType:Int=0): ArticleFragment {
            val baseFragment = ArticleFragment()
            val bundle = Bundle()
            bundle.putString("article_type", article_type)
            bundle.putInt("cType", cType)
            baseFragment.arguments = bundle
            return baseFragment
        }
    }

    override fun getArticleList(list: List<ArticleEntity>?) {
        refreshLayout?.finishRefresh()
        refreshLayout.finishLoadMore()
        // On page 0 the results replace the adapter contents; on later pages they are appended. An
        // empty page 0 clears the list so the empty view shows, while an empty later page keeps
        // the rows already loaded.
        if (ListUtil.isNotEmpty(list)) {
            if (page == 0) {
                mArticleAdapter.setNewInstance(list as ArrayList<ArticleEntity>)
            } else {
                mArticleAdapter.addData(list!!)
            }
        } else {
            if(page==0) {
                mArticleAdapter.setNewInstance(ArrayList())
            }
        }
    }

    /**
     * Runs on the main thread because the handlers touch the adapter and the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {

            3005->{
                // Event 3005 acts only in the "本地" column: it resets to the first page, scrolls to
                // the top and reloads with the current stored location.
                if ("本地"==columnName){
                    page = 0
                    RecyclerViewUtil.smoothMoveToPosition(recyclerView, 0)
                    mPresenter.getListArticle("${page+1}",columnName,SpUtil.getString("user_location","北京市"))
                }
            }
            3060 -> {
                // Event 3060 carries a news_id in message; only the first row that matches is
                // removed, and the break stops the loop because removeAt shifts the later indices.
                event.message?.let {
                    for ((index, item) in mArticleAdapter.data.withIndex()) {
                        if (it == item.news_id) {
                            mArticleAdapter.removeAt(index)
                            break
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun showListError() {
        super.showListError()
        // Keeps page from going below 0 when the first page fails.
        if (page > 0) {
            page--
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}
