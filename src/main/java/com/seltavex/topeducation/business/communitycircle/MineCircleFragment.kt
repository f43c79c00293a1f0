/*
 * Lists circles for the current user in a vertical RecyclerView with pull-to-refresh and load-more
 * paging. The type argument, set through newInstance, picks both the adapter variant and the third
 * request argument. Type "2" gives MineCircleAdapter(true) and "1"; anything else gives the
 * default adapter and "0". getData sends the zero-based page plus one together with the stored
 * userId. Results arrive through getGroupList or getMyCircleList, which replace the list on page 0
 * and append on later pages. EventBus messages with certain codes reset to page 0 and reload.
 */
package com.seltavex.topeducation.business.communitycircle

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.adapter.MineCircleAdapter
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.MineCircleBean
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerActivity
import com.seltavex.topeducation.persenter.CircleListPresenter
import com.seltavex.topeducation.utils.DensityUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleListView
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.VerticalItemDecoration

import kotlinx.android.synthetic.main.frag_circle_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineCircleFragment : BaseFragment<CircleListView,CircleListPresenter>(),CircleListView{

    override fun provideContentViewId(): Int {
        return R.layout.frag_circle_mine
    }

    /**
     * Stays "" until initData reads the "type" argument, which can also set it to null. In adapter
     * choice and request, only "2" changes behaviour, while "1" additionally enables reload on
     * code 3004.
     */
    var type: String? = ""
    override fun createPresenter(): CircleListPresenter {
        return CircleListPresenter()
    }
    override fun initView(rootView: View) {
        hideLoading()
        // The subscription lasts from here until the fragment's onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        hideLoading()
        type =  arguments?.getString("type")
        recyclerView.setHasFixedSize(true)
        //创建默认的线性LayoutManager
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        listAdapter = if("2"==type){
            MineCircleAdapter(true)
        }else{
            MineCircleAdapter()
        }

        // Tapping an item opens the circle detail for that row's groupId. Tapping the child view
        // with id rv opens the management screen for the same group instead.
        listAdapter?.setOnItemClickListener{
                adapter, view, position ->
            activity?.let {
                CommunityCircleDetailActivity.start(it,listAdapter?.getItem(position)?.groupId.toString())
            }
        }
        listAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if(view.id == R.id.rv){
                CircleManagerActivity.start(activity!!,listAdapter?.getItem(position)?.groupId.toString())
            }
        }

        recyclerView.adapter = listAdapter
        recyclerView.addItemDecoration(VerticalItemDecoration(DensityUtil.dip2px(10f),true))
        recyclerView.layoutManager = layoutManager
        // The first request goes out while page is still 0, before the refresh and load-more
        // listeners are attached.
        getData()
        reFreshLayoutInit(refreshLayout)
        // Load-more advances page before requesting, so the second batch asks for "2".
        // Pull-to-refresh resets page to 0, which also makes the result replace the list rather
        // than append to it.
        refreshLayout.setOnLoadMoreListener {
            page += 1
            getData()
        }

        refreshLayout.setOnRefreshListener {
            page = 0
            getData()
        }


    }
    var listAdapter: MineCircleAdapter? = null
    var page = 0
    var footView: View? = null
    private fun getData(){
        // The server page is page + 1: page 0 requests "1" and page 2 requests "3".
        mPresenter.getMyGroupList((page +1).toString(), SpUtil.getString("userId", ""),if("2" == type) "1" else "0")
    }

    override fun getGroupList(
        list: List<CircleGroupEntity>?,
        joinType: String?,
    ) {
        // Both indicators are stopped whichever gesture started the request, because the callback
        // cannot tell which one did.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // An empty result clears the list only on page 0. On later pages nothing is appended, and
        // load-more keeps its previous enabled state.
        if(list.isNullOrEmpty()){
            if (page == 0) {
                listAdapter?.setNewInstance(ArrayList())
            }
        }else{
            if (page == 0) {
                listAdapter?.setNewInstance(list as ArrayList<CircleGroupEntity>)
            } else {
                listAdapter?.addData(list)
            }
            // Fewer than 10 items is treated as the last page. A full batch of 10 keeps load-more
            // on; a batch of 4 turns it off until a refresh brings another full batch.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
        }
    }

    override fun delComment() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent){
        // Codes 3001, 3026 and 3037 always reload from page 0, and 3004 reloads only for type "1".
        // Any other code is ignored.
        when(messageEvent.what){
            3001 ->{
                page = 0
                getData()
            }
            3004 ->{ //圈子列表
                if("1" == type ){
                    page = 0
                    getData()
                }
            }
            3037 ->{
                page = 0
                getData()
            }
            3026 ->{ //圈子列表
                page = 0
                getData()
            }
        }
    }

    override fun getMyCircleList(bean: MineCircleBean?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A null bean only stops the indicators. Otherwise myGroups goes through the same
        // replace-or-append and 10-item rule as getGroupList, and load-more is also disabled when
        // that list is null or empty.
        bean?.let {
            val list = it.myGroups
            if (page == 0) {
                listAdapter?.setNewInstance(list)
            } else {
                listAdapter?.addData(list)
            }
            if (list.isNullOrEmpty()||(list.size < 10)){
                refreshLayout.setEnableLoadMore(false)
            }else{
                refreshLayout.setEnableLoadMore(true)
            }
        }
    }

    companion object{
        /**
         * The "type" key written here is the one initData reads back, so the two must stay in
         * sync.
         */
        fun newInstance(type: String? = ""): MineCircleFragment{
            val fragment = MineCircleFragment()
            val bundle = Bundle()
            bundle.putString("type",type)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    override fun groupDynamicComments(list: List<CircleCommentEntity>?) { }

    override fun reqJoinGroup() {
        showToast("申请加入圈子已发送")
    }

    override fun delGroupDynamic() {

    }
    override fun dynamicUpHot() {

    }
    override fun choiceGroupDynamic() {

    }

    override fun joinSuccess() {
    }
    override fun circleCategories(list: List<CircleCategoryEntity>?) {

    }
    override fun getSinglePCID(groupId: String?) {

    }

    override fun getCircleHotDynamics(list: List<CircleDynamicEntity>?) {

    }

    override fun getGroupList(list: List<CircleGroupEntity>?) {
    }

    override fun getReplies(list: List<CircleCommentEntity>?) {
    }


    override fun topGroupDynamic() {
    }

    override fun commentSuccess() {
    }

}
