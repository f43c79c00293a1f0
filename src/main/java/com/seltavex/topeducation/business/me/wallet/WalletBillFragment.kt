/*
 * Shows one paged list of wallet records for the signed-in user, and the "type" argument picks
 * both the request and the detail screen a tap opens. initData reads the argument and the stored
 * user id, wires the adapter and refresh layout, then asks the presenter for page 1.
 * Pull-to-refresh and load-more change page and ask again. The presenter answers through
 * rechargeList, which replaces or extends the rows depending on page.
 */
package com.seltavex.topeducation.business.me.wallet

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.me.bean.RechargeEntity
import com.seltavex.topeducation.persenter.MeWalletPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.WalletView

class WalletBillFragment : BaseFragment<WalletView, MeWalletPresenter>(), WalletView {
    var mWalletAdapter: WalletBillAdapter ?=null
    var type:String?=""
    /**
     * Pages start at 1. Load-more bumps page before its request and refresh resets it to 1;
     * rechargeList reads it to decide whether to replace or append.
     */
    var page=1
    var userId = ""

    override fun initView(view: View) {
        hideLoading()
    }

    override fun initData() {
        type = arguments?.getString("type")
        userId= SpUtil.getString("userId","")
        reFreshLayoutInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // The adapter gets the same type as the request and click logic, so row layout, data
        // source and detail screen stay in step.
        mWalletAdapter=  WalletBillAdapter(type)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=mWalletAdapter

        mWalletAdapter?.setOnItemClickListener { _, _, position ->
            val data = mWalletAdapter?.getItem(position)
            if ("3"==type) {
                RechargeDetailActivity.start(activity!!, data)
            }else{
                BillDetailActivity.start(activity!!,data)
            }
        }
        getData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { page++;getData() }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { page=1;getData() }
    }

    override fun createPresenter(): MeWalletPresenter {
        return MeWalletPresenter()
    }
    /**
     * Type "3" fetches withdrawals, "2" fetches bills with flag 1, and any other value, null or an
     * empty string included, fetches bills with flag 2.
     */
    fun getData(){
        if ("3"==type){
            mPresenter.withdrawalRecords(page,userId)
        }else if ("2"==type){
            mPresenter.myBills(page,userId,1)
        }else{
            mPresenter.myBills(page,userId,2)
        }
    }
    override fun myWallet(entity: UserInfoEntity?) {

    }

    override fun rechargeList(list: List<RechargeEntity>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // An empty page 1 clears the list, while an empty later page keeps what is shown and page
        // stays advanced.
        if (list.isNullOrEmpty()) { if (page==1) mWalletAdapter?.setNewInstance(null); return }
        if (page==1) mWalletAdapter?.setNewInstance(list as ArrayList<RechargeEntity>?) else mWalletAdapter?.addData(list as ArrayList<RechargeEntity>)
    }

    override fun withdrawalAmounts(list: List<Int>?) {
    }


    companion object {
        /**
         * The type travels in the arguments bundle so initData can read it back after the fragment
         * is created.
         */
        fun newInstance(type:String): WalletBillFragment {
            val fragment=  WalletBillFragment()
            val bundle= Bundle()
            bundle.putString("type",type)
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_base_common
    }
}
