/*
 * Runs a paged resource search for a keyword and opens a tapped result either directly or through
 * an order page. initData only wires the list, the refresh layout and the listeners, and sends no
 * request. The first search starts when getData is called with a keyword; it resets page to 1 and
 * stores the keyword for later refresh and load-more calls. ResSearchPresenter answers through
 * resSearch, which fills or extends the adapter and turns load-more off once a page returns fewer
 * than 10 rows.
 */
package com.seltavex.topeducation.business.communitycircle.search

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity
import com.seltavex.topeducation.business.communitycircle.bean.CircleSearchEntity
import com.seltavex.topeducation.business.communitycircle.video.ResPlaceOrderActivity
import com.seltavex.topeducation.business.filebrower.FileBrowseActivity
import com.seltavex.topeducation.business.video.VideoPlayerDetailActivity
import com.seltavex.topeducation.persenter.ResSearchPresenter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ResSearchView
import com.seltavex.topeducation.widget.VerticalItemDecoration

//圆搜索资源结果
class SearchResFragment :BaseFragment<ResSearchView,ResSearchPresenter>(),ResSearchView {
    private var mResSearchAdapter: CircleReSearchAdapter? = null
    var page = 1
    var keyword: String? = ""
    /**
     * Current user's id, read from SpUtil in initData and compared with each result's uid in
     * isNeedPay.
     */
    var userId = ""

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData(){
        hideLoading()
        userId = SpUtil.getString("userId", "")

        //圆搜索结果列表
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(VerticalItemDecoration(DensityUtil.dip2px(10f), true))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        mResSearchAdapter = CircleReSearchAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mResSearchAdapter
        // The refresh and load-more listeners reuse the stored keyword, so both repeat the last
        // search given to getData.
        reFreshLayoutInit(requireView().findViewById(R.id.refreshLayout))


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mPresenter.resSearch(page.toString(), keyword, "")
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.resSearch(page.toString(), keyword, "")
            }
        })


        mResSearchAdapter?.setOnItemClickListener { _, _, position ->
            val item = mResSearchAdapter?.getItem(position)
            var payType = 3
            // When isNeedPay is true, the resource opens in the viewer for its resType, and a
            // resType outside 1 to 3 opens nothing on this path. Otherwise the order page opens
            // with payType 2 for resType 1, 3 for resType 2, 4 for resType 3 and 2 for any other
            // value, so the initial 3 is always overwritten.
            item?.let {
                if (isNeedPay(item)) {
                    if (item.resType == 1) {
                        VideoPlayerDetailActivity.start(activity!!, item.id.toString())
                    } else if (item.resType == 2) {
                        FileBrowseActivity.start(activity!!, item.id.toString())
                    } else if (item.resType == 3) {
                        AudioDetailActivity.start(activity!!, item.id.toString())
                    }
                } else {
                    if (item.resType == 1) {
                        payType = 2
                    } else if (item.resType == 2) {
                        payType = 3
                    } else if (item.resType == 3) {
                        payType = 4
                    } else {
                        payType = 2
                    }
                    ResPlaceOrderActivity.start(activity!!, item.id.toString(), payType)
                }
            }
        }
    }

    private fun isNeedPay(item:CircleSearchEntity): Boolean {
        // True when the item is already bought, is not marked as paid, or has a uid matching the
        // current userId; any one of the three is enough.
        if (item.isHasBuy || !item.isHasPay || UserRoleCheckUtil.isMineSelf(userId, item.uid.toString())){
            return true
        }else{
            return false
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    override fun createPresenter(): ResSearchPresenter {
        return ResSearchPresenter()
    }

    override fun resSearch(list: List<CircleSearchEntity>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

        // An empty first page empties the rows; an empty later page changes neither the rows nor
        // the load-more state.
        if (list.isNullOrEmpty()) {
            if (page == 1) mResSearchAdapter?.setNewInstance(null)
        } else {
            if (page == 1){
                mResSearchAdapter?.setNewInstance(list as ArrayList<CircleSearchEntity>)
            }else{
                mResSearchAdapter?.addData(list)
            }
            // Fewer than 10 rows is treated as the last page, so a page of 7 rows turns load-more
            // off and a page of 10 keeps it on. Once disabled, load-more is switched back on only
            // by a later page of at least 10 rows.
            if (list.size < 10){
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
        }
    }

    //根据搜索关键词搜索
    fun getData(keyword: String?){
        // Resetting page first makes the response replace the rows instead of appending to the
        // previous search's results.
        this.page = 1
        this.keyword = keyword
        mPresenter.resSearch(page.toString(), keyword, "")
    }

}
