/*
 * Shows the current user's circles in a paged list and returns the one tapped. It uses the user id
 * stored in SpUtil for every request. The shared page counter drives both paging and how results
 * are applied. initData requests page 1, load-more increments the page and refresh resets it, and
 * each request's result comes back through getGroupList. That callback replaces the list for page
 * 1 and appends for later pages. Tapping a row posts a MessageEvent with code 3013 carrying that
 * row's item, then finishes the activity.
 */
package com.seltavex.topeducation.business.communitycircle

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.RobotEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleCategoryEntity
import com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterCommentEntity
import com.seltavex.topeducation.business.person.UploadImgEntity
import com.seltavex.topeducation.persenter.CirclePresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CircleView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_select_circle.*

import org.greenrobot.eventbus.EventBus

class SelectCircleListActivity : BaseActivity<CircleView, CirclePresenter>(), CircleView {

    override fun initView() {
        hideLoading()
    }
    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text  ="选择圈子"
        recyclerView.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        shareCircleListAdapter = ShareCircleListAdapter()
        recyclerView.adapter = shareCircleListAdapter
        // Requests the first page; if no "userId" is stored, an empty string is sent.
        mPresenter.get_my_group_list(page.toString(), SpUtil.getString("userId", ""))
        shareCircleListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped item is taken from the adapter, so it matches the row currently shown
                // even after pages have been appended.
                var t = shareCircleListAdapter?.getItem(position)
                EventBus.getDefault().post(MessageEvent(3013, t))
                finish()
            }
        })

        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            // Incrementing before the request makes the reply land in the append branch of
            // getGroupList.
            page++
            mPresenter.get_my_group_list(page.toString(), SpUtil.getString("userId", ""))
        }
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the reply replace the whole list instead of appending to it.
            page =1
            mPresenter.get_my_group_list(page.toString(), SpUtil.getString("userId", ""))
        }
        tv_right_title.setOnClickListener {
        }
    }

    /**
     * One-based page number shared by the listeners and getGroupList; its value decides whether a
     * result replaces or extends the list.
     */
    var page = 1
    var shareCircleListAdapter: ShareCircleListAdapter? = null

    override fun provideContentViewId(): Int {
        return R.layout.activity_select_circle
    }

    override fun createPresenter(): CirclePresenter {
        return CirclePresenter()
    }

    override fun joinSuccess() {
    }

    override fun reqJoinGroup() {
    }

    override fun getGroupList(list: List<CircleGroupEntity>?) {
        // Both indicators are stopped before the null check, so a null or empty reply still ends
        // the refresh or load-more animation.
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        list?.let {
            if (it.isNotEmpty()) {
                if (page == 1) {
                    shareCircleListAdapter?.setNewInstance(it as ArrayList<CircleGroupEntity>?)
                    // A first page with at least 10 items triggers an immediate request for page 2
                    // and enables load-more. For example, 10 items set page to 2 and fetch it,
                    // while 7 items disable load-more.
                    if (it.size >= 10) {
                        page += 1
                        refreshLayout.setEnableLoadMore(true)
                        mPresenter.get_my_group_list(page.toString(), SpUtil.getString("userId", ""))
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } else {
                    // Later pages are appended; an empty later page changes neither the data nor
                    // the load-more setting.
                    shareCircleListAdapter?.addData(it)
                }
            }
        }
    }

    override fun create_my_group() {

    }

    override fun get_estimate_join_group(data: String?) {
    }

    override fun uploadImg(entity: UploadImgEntity?) {
    }

    override fun uploadImg(entity: UploadImgEntity?, pos: Int?) {
    }

    override fun groupDynamicComments(list: List<RosterCommentEntity>?) {
    }

    override fun get_group_dynamic(list: List<CircleDynamicEntity>?) {
    }

    override fun commentSuccess() {
    }

    override fun insertSuccess() {
    }

    override fun get_robot_list(list: List<RobotEntity>?) {
    }

    override fun circleCategories(list: List<CircleCategoryEntity>?) {
    }

    override fun getGroupInfo(entity: CircleGroupEntity?) {
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SelectCircleListActivity::class.java)
            context.startActivity(intent)
        }
    }

}
