/*
 * Shows the user's group chats in a pull-to-refresh list. Tapping an entry opens a RongIM group
 * conversation for it and then closes this screen. The first load, each refresh and each load-more
 * ask the presenter for the list by the stored user id. The presenter answers through
 * myGroupChatInfoList, which replaces the adapter's data.
 */
package com.seltavex.topeducation.business.friends

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.friends.adapter.SelectCircleListAdapter
import com.seltavex.topeducation.persenter.FriendChatListPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.FriendChatListView

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_select_circle.*

class SelectCircleListActivity: BaseActivity<FriendChatListView, FriendChatListPresenter>(), FriendChatListView {
    override fun createPresenter(): FriendChatListPresenter {
        return FriendChatListPresenter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_select_circle
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectCircleListActivity::class.java))
        }
    }

    override fun initView() {
        hideLoading()
    }


    // Incremented on each load-more and reset to 0 on refresh.
    var page = 0

    // Created in initData before any item listener is attached, so the click handler and the
    // presenter callback use the same instance.
    var shareCircleListAdapter: SelectCircleListAdapter? = null

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.setText("好友群聊")
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        shareCircleListAdapter = SelectCircleListAdapter()
        recyclerView.setAdapter(shareCircleListAdapter)
        mPresenter.myGroupChatInfoList(SpUtil.getString("userId", ""))

        // Group conversations are addressed by the prefix chat plus the item id, so an item with
        // id 12 opens target chat12, titled with its groupChatName.
        shareCircleListAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            var item = shareCircleListAdapter?.getItem(i)
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, "chat" +item?.id, item?.groupChatName)
            finish()
        }

        reFreshLayoutInit(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            page += 1
            mPresenter.myGroupChatInfoList(SpUtil.getString("userId", ""))
        }
        refreshLayout.setOnRefreshListener {
            page = 0
            mPresenter.myGroupChatInfoList(SpUtil.getString("userId", ""))
        }
        tv_right_title.setOnClickListener {

        }
    }

    // Only a non-null, non-empty result replaces the adapter data, so an empty response keeps the
    // list that was shown before. The cast requires the presenter to deliver an ArrayList.
    override fun myGroupChatInfoList(groupChatEntity: List<GroupChatEntity>?) {
        if (groupChatEntity != null && !groupChatEntity.isEmpty()) {
            shareCircleListAdapter?.setNewInstance(groupChatEntity as ArrayList<GroupChatEntity>)
        }
    }
}
