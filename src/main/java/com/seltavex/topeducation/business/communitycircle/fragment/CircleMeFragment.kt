package com.seltavex.topeducation.business.communitycircle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.fragment.BaseFragment
import com.seltavex.topeducation.business.communitycircle.CircleClassifyActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.CircleSearchActivity
import com.seltavex.topeducation.business.communitycircle.CommunityCircleDetailActivity
import com.seltavex.topeducation.business.communitycircle.FindCircleListActivity
import com.seltavex.topeducation.business.communitycircle.MyCircleListActivity
import com.seltavex.topeducation.business.communitycircle.SelectCircleInterestActivity
import com.seltavex.topeducation.business.communitycircle.fragment.adaper.CircleMyCreateAdapter
import com.seltavex.topeducation.business.communitycircle.fragment.adaper.CircleMyJoinAdapter
import com.seltavex.topeducation.business.communitycircle.fragment.adaper.CircleRecommendAdapter
import com.seltavex.topeducation.dialog.CircleCreateLimitDialog
import com.seltavex.topeducation.persenter.CircleHomePresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.CircleHomeView
import com.seltavex.topeducation.widget.MessageEvent

import kotlinx.android.synthetic.main.frag_circle_hot.*
import kotlinx.android.synthetic.main.item_new_circle_me_header_view.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleMeFragment : BaseFragment<CircleHomeView, CircleHomePresenter>(), CircleHomeView {

    private var page = 1
    private var mRecommendAdapter: CircleRecommendAdapter? = null
    private var mJoinCircleAdapter: CircleMyJoinAdapter? = null
    private lateinit var mHeadView: View
    private var myCreateAdapter: CircleMyCreateAdapter? = null
    private var userId = ""


    override fun createPresenter(): CircleHomePresenter {
        return CircleHomePresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.frag_circle_hot
    }

    override fun initView(view: View) {
        hideLoading()
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        hideLoading()
        userId = UserRoleCheckUtil.getUserId()
        mRecommendAdapter = CircleRecommendAdapter()
        reFreshLayoutInit(refreshLayout)
        reFreshLayoutInit(refreshLayout)
        refreshLayout.run {
            //上拉加载
            setOnLoadMoreListener {
                // The page is raised before the request, so the response is handled as a page
                // after the first and appended.
                page++
                getRecommendList()
            }
            setOnRefreshListener {
                // Resetting to page 1 makes the recommend response replace the list instead of
                // appending to it.
                page = 1
                getData()
            }
        }
        recyclerView.setBackgroundColor(CommonUtil.getColor(R.color.white))
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mRecommendAdapter
        // The header must exist before getData runs, since every getGroupList response reads
        // mHeadView.
        addHeadView()
        mRecommendAdapter?.setOnItemClickListener { _, _, position ->
            val item: CircleGroupEntity? = mRecommendAdapter?.getItem(position)
            CommunityCircleDetailActivity.start(activity!!, item?.groupId.toString())
        }
        getData()
    }

    private fun getRecommendList() {
        mPresenter.getGroupList(page, "recommend", "")
    }

    private fun myCreateCircle() {
        mPresenter.getCreateGroupList("1", userId, "1")
    }

    private fun getData() {
        // Asking for joinType "0" starts the chain that loads the joined list and then the created
        // list.
        mPresenter.getMyGroupList("1", SpUtil.getString("userId", ""), "0")
        getRecommendList()
    }

    /**
     * 添加一个圈子之间的导航等信息
     */
    private fun addHeadView() {
        // Passing recyclerView with attachToRoot false gives the header the list's layout params
        // without attaching it; the adapter attaches it as a header.
        mHeadView = LayoutInflater.from(activity)
            .inflate(R.layout.item_new_circle_me_header_view, recyclerView, false)
        mRecommendAdapter?.addHeaderView(mHeadView)
        val rlNav = mHeadView.findViewById<LinearLayout>(R.id.rl_nav)
        rlNav.setOnClickListener {
            CircleSearchActivity.start(activity!!)
        }
        //我加入的圈子
        mJoinCircleAdapter = CircleMyJoinAdapter()
        mHeadView.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mHeadView.recyclerView.adapter = mJoinCircleAdapter
        mJoinCircleAdapter?.setOnItemClickListener { _, _, position ->
            val item = mJoinCircleAdapter?.getItem(position)
            CommunityCircleDetailActivity.start(activity!!, item?.groupId.toString())
        }
        //我创建的圈子
        mHeadView.rv_create.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        myCreateAdapter = CircleMyCreateAdapter()
        myCreateAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_photo -> {
                    val item: CircleGroupEntity? = myCreateAdapter?.getItem(position)
                    CommunityCircleDetailActivity.start(activity!!, item?.groupId.toString())
                }
                R.id.ll_create_circle -> {
                    myCreateCircle()
                }
                else -> {
                }
            }
        }
        mHeadView.rv_create.adapter = myCreateAdapter

        mHeadView.rl_circle_see_more.setOnClickListener {
            SelectCircleInterestActivity.start(activity!!)
        }
        mHeadView.tv_recommend_more.setOnClickListener {
            FindCircleListActivity.start(activity!!)
        }
        mHeadView.tv_join_more.setOnClickListener {
            MyCircleListActivity.start(activity!!)
        }
    }

    /**
     * Delivered on the main thread because the handler reloads data that updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            3001,
            3004,
            3026,
            3037 -> {
                page = 1
                getData()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This one callback serves three requests: joinType "0" is the joined list, "1" is the created
     * list, and anything else is a page of recommendations.
     */
    override fun getGroupList(list: MutableList<out CircleGroupEntity>?, joinType: String?) {
        // Both indicators are finished for every joinType, because a refresh or load-more can end
        // on any of the three responses.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()


        if ("0" == joinType) {
            if (!list.isNullOrEmpty()) {
                mHeadView.rl_circle_see_more.visibility = View.GONE
                mJoinCircleAdapter?.setNewInstance(list as ArrayList<CircleGroupEntity>)
                mHeadView.ll_join_cirlce.visibility = View.VISIBLE
            } else {
                mJoinCircleAdapter?.setNewInstance(mutableListOf())
                mHeadView.ll_join_cirlce.visibility = View.GONE
                mHeadView.rl_circle_see_more.visibility = View.GONE
            }
            // Requesting the created list only after the joined list has arrived means the "1"
            // branch can read the joined adapter's data when it decides whether to show the
            // see-more entry.
            mPresenter.getMyGroupList("1", SpUtil.getString("userId", ""), "1")
        } else if ("1" == joinType) {
            if (!list.isNullOrEmpty()) {
                mHeadView.rl_circle_see_more.visibility = View.GONE
                mHeadView.ll_parent_create_circle.visibility = View.VISIBLE
                mHeadView.rv_create.visibility = View.VISIBLE
                myCreateAdapter?.setNewInstance(list as ArrayList<CircleGroupEntity>)
            } else {
                myCreateAdapter?.setNewInstance(mutableListOf())
                // The see-more entry appears only when the user has neither joined nor created a
                // circle.
                if (mJoinCircleAdapter?.data != null && mJoinCircleAdapter?.data!!.size != 0) {
                    mHeadView.rl_circle_see_more.visibility = View.GONE
                } else {
                    mHeadView.rl_circle_see_more.visibility = View.VISIBLE
                }
            }
        } else {
            if (list != null) {
                if (list.isNotEmpty()) {
                    // Page 1 replaces the recommendations and later pages append to them. An empty
                    // or null page leaves both the list and the load-more state unchanged.
                    if (page == 1) {
                        mRecommendAdapter?.setNewInstance(list as ArrayList<CircleGroupEntity>)
                    } else {
                        mRecommendAdapter?.addData(list)
                    }
                    // A page shorter than 10 is treated as the last one. For example, 7 items
                    // turns load-more off, while exactly 10 keeps it on.
                    if (list.size < 10) {
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                    }
                }
            }
        }
    }

    override fun getCreateGroupList(list: MutableList<out CircleGroupEntity>?) {
        // At 3 or more created circles, the limit dialog is shown with that list instead of
        // opening the create screen.
        if (list != null && list.isNotEmpty() && list.size >= 3) {
            val circleLimitDialog = CircleCreateLimitDialog(activity!!, list)
            circleLimitDialog.setListening {
            }
            circleLimitDialog.show()
        } else {
            CircleClassifyActivity.start(activity!!)
        }
    }

    companion object {
        /**
         * The type is stored in the arguments so it survives fragment re-creation.
         */
        fun newInstance(type: String? = ""): CircleMeFragment {
            val fragment = CircleMeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
