/*
 * Shows the comment and relation messages for the userId stored in SpUtil as a paged list, and
 * routes taps to the matching detail or profile screen. initView sets up the RelationMsgAdapter
 * and the refresh layout. Every load goes through getData to GoodPresenter, which answers through
 * the GoodView callback getCommentList. The page field is shared state: the refresh and load-more
 * listeners set it before calling getData, and getCommentList reads it to choose between replacing
 * and appending rows. Closing the screen posts an EventBus event.
 */
package com.seltavex.topeducation.business.msg

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.GoodEntity
import com.seltavex.topeducation.business.chat.bean.MsgCommentEntity
import com.seltavex.topeducation.business.friendcircle.detail.FriendDynamicDetailActivity
import com.seltavex.topeducation.business.newCircle.brokenNews.detail.BrokenNewsDetailActivity
import com.seltavex.topeducation.business.newCircle.qa.detail.AnswerDetailActivity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.persenter.GoodPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.GoodView
import com.seltavex.topeducation.widget.MessageEvent

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_base_common.*

import org.greenrobot.eventbus.EventBus

class CommentAndRelationActivity : BaseActivity<GoodView, GoodPresenter>(), GoodView {

    lateinit var mRelationMsgAdapter: RelationMsgAdapter
    var userId: String? = ""

    /**
     * 1-based page number; 1 means the next result replaces the list, and any higher value means
     * it is appended.
     */
    var page = 1

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_common
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CommentAndRelationActivity::class.java))
        }
    }

    override fun initView() {
        mRelationMsgAdapter = RelationMsgAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = mRelationMsgAdapter
        mRelationMsgAdapter.setEmptyView(R.layout.layout_empty_comon_list)
        mRelationMsgAdapter.emptyLayout?.findViewById<TextView>(R.id.tv_common_tip)!!.text =
            "您还没有收到任何赞与评论呦"
        // Must be read before the first getData call below, since getData passes it straight to
        // the presenter.
        userId = SpUtil.getString("userId", "")
        getData()
        // refreshLayout is a synthetic view from activity_base_common, and the null check skips
        // all paging wiring when it is absent.
        if (refreshLayout != null) {
            reFreshLayoutInit(refreshLayout)
            // Load-more raises the page first, so from page 1 the request asks for page 2 and its
            // rows are appended.
            refreshLayout.setOnLoadMoreListener {
                page++
                getData()
            }
            // Pull-to-refresh resets to page 1 so that the response replaces every row.
            refreshLayout.setOnRefreshListener {
                page = 1
                getData()
            }
        }
        mRelationMsgAdapter.setOnItemClickListener { _, _, position ->
            val bean = mRelationMsgAdapter.getItem(position)
            if (bean != null) {
                // bizType picks the target: 23 or 24 opens the answer detail by answerId, 21 or 22
                // opens the news detail by havMatId, and every other value opens the friend
                // dynamic detail by dynamicId.
                when (bean.bizType) {
                    //问答
                    23, 24 -> {
                        AnswerDetailActivity.start(this@CommentAndRelationActivity, bean.answerId.toString())
                    }

                    21, 22 ->{
                        //断发新闻
                        BrokenNewsDetailActivity.start(this@CommentAndRelationActivity,bean.havMatId.toString())
                    }

                    else -> {
                        FriendDynamicDetailActivity.start(this, bean.dynamicId.toString())
                    }
                }
            }
        }
        // Fires only for views registered through addChildClickViewIds, which RelationMsgAdapter
        // does for iv_photo, so avatar taps open that row's user home page by uid.
        mRelationMsgAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_photo) {
                UserHomePageActivity.start(this, mRelationMsgAdapter.getItem(position)?.uid.toString())
            }

        }


    }

    private fun getData() {
        mPresenter.getCommentRealyCommented(userId, page)
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "赞与评论"
    }

    override fun createPresenter(): GoodPresenter {
        return GoodPresenter()
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one started the request. A null
     * or empty result leaves the adapter's rows as they are.
     */
    override fun getCommentList(datas: List<MsgCommentEntity>?) {
        hideLoading()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        if (datas?.isNotEmpty() == true) {
            if (page == 1) {
                mRelationMsgAdapter.setNewInstance(datas as ArrayList<MsgCommentEntity>)
            } else {

                mRelationMsgAdapter.addData(datas)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts a MessageEvent with a fixed code on the default EventBus so that subscribers
        // elsewhere learn this screen has closed.
        EventBus.getDefault().post(MessageEvent(3054))
    }

    /**
     * Left empty; getData only requests the comment list, so the like-list result of GoodView is
     * ignored here.
     */
    override fun getGoodList(datas: List<GoodEntity>?) {

    }
}
