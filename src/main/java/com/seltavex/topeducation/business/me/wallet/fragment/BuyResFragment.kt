/*
 * Lists the signed-in user's purchased items in pages and opens the matching detail screen when
 * one is tapped. The "type" argument, put in by newInstance, is parsed as an Int and sent to the
 * presenter's myPurchase along with the page and user id. Refresh resets page to 1 and load-more
 * advances it before each new request. getPurchaseList then either replaces the rows or appends to
 * them. While the adapter holds no rows, layout_buy_empty is shown.
 */
package com.seltavex.topeducation.business.me.wallet.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity
import com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity
import com.seltavex.topeducation.business.filebrower.FileBrowseActivity
import com.seltavex.topeducation.business.me.bean.ResBuyEntity
import com.seltavex.topeducation.business.me.wallet.CircleBuyResAdapter
import com.seltavex.topeducation.business.video.VideoPlayerDetailActivity
import com.seltavex.topeducation.persenter.BuyResPresenter
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.BuyResView

class BuyResFragment : BaseFragment<BuyResView, BuyResPresenter>(), BuyResView {
    var groupId=""
    /**
     * Page number sent with each request, starting at 1; getPurchaseList checks it to choose
     * between replacing and appending.
     */
    var page=1
    var userId = ""
    private var mCircleBuyResAdapter: CircleBuyResAdapter? =null
    var type:String?=""

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        type = arguments?.getString("type")
        userId=UserRoleCheckUtil.getUserId()
        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        mCircleBuyResAdapter=  CircleBuyResAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=mCircleBuyResAdapter
        mCircleBuyResAdapter?.setEmptyView(R.layout.layout_buy_empty)
        // A tap on a row whose bizType is outside 1 to 4 opens nothing.
        mCircleBuyResAdapter?.setOnItemClickListener { _, _, position ->
            val data = mCircleBuyResAdapter?.getItem(position) ?: return@setOnItemClickListener
            // bizType: 1 article, 2 video, 3 file, 4 audio
            if (data.bizType==1) CircleArticleDetailActivity.start(activity!!,data.bizId.toString())
            else if (data.bizType==2) VideoPlayerDetailActivity.start(activity!!,data.bizId.toString())
            else if (data.bizType==3) FileBrowseActivity.start(activity!!,data.bizId.toString())
            else if (data.bizType==4) AudioDetailActivity.start(activity!!,data.bizId.toString())

        }
        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { page++;getData() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { page=1;getData() }
    }

    override fun createPresenter(): BuyResPresenter {
        return BuyResPresenter()
    }

    fun getData() {
        // A null type sends no request, and a non-numeric type throws on toInt, so newInstance
        // needs a string of digits.
        type?.let { mPresenter.myPurchase(page, userId, it.toInt()) }

    }

    override fun getPurchaseList(list: List<ResBuyEntity>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // A null or empty result leaves the current rows untouched, even on page 1.
        if (list.isNullOrEmpty()) return
        // Example: page 1 with 10 items replaces the list, then page 2 with 10 more appends them,
        // giving 20 rows.
        if (page==1) mCircleBuyResAdapter?.setNewInstance(list as ArrayList<ResBuyEntity>?) else mCircleBuyResAdapter?.addData(list)
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }

    companion object {
        /**
         * The type is kept in the arguments bundle, which Android restores along with the
         * fragment.
         */
        fun newInstance(type:String): BuyResFragment {
            val fragment=  BuyResFragment()
            val bundle= Bundle()
            bundle.putString("type",type)
            fragment.arguments=bundle
            return fragment
        }
    }
}
