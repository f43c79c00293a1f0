/*
 * Lets the current user pick members of a group chat and remove them from it. The start helper
 * passes the group id as an intent extra, and initView reads it and asks the presenter for the
 * group's members. getChatMemberList drops the current user from the result and shows the rest as
 * selectable rows. Tapping a row or its choose icon flips the row's isLocalChoose flag. The
 * confirm icon collects the chosen uids and asks the presenter to kick them out. On success the
 * screen posts a MessageEvent and closes.
 */
package com.seltavex.topeducation.business.chat.setting

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.FriendsAdapter
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.persenter.GroupChatSettingPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.GroupChatSettingView
import com.seltavex.topeducation.widget.MessageEvent
import kotlinx.android.synthetic.main.activity_group_chat_menber_manager.*

import org.greenrobot.eventbus.EventBus

class ChatGroupDelMemberActivity : BaseActivity<GroupChatSettingView, GroupChatSettingPresenter>(), GroupChatSettingView {
    override fun createPresenter() = GroupChatSettingPresenter()
    var mCircleMemberAdapter: FriendsAdapter? = null
    var userId: String? = ""
    var groupId: String? = ""
    var list: MutableList<FriendsEntity> = mutableListOf()

    companion object {
        @JvmStatic
        fun start(context: Context, groupId: String?) {
            // The extra key "groupId" must match the key read in initView.
            context.startActivity(Intent(context, ChatGroupDelMemberActivity::class.java).putExtra("groupId", groupId))
        }
    }
    override fun provideContentViewId(): Int {
        return R.layout.activity_group_chat_menber_manager
    }

    override fun initData() {

    }

    override fun initView() {
        hideLoading()
        // The group id must be read before getFriendChatList is called at the end of this method.
        groupId = intent.getStringExtra("groupId")
        iv_back.setOnClickListener {
            finish()

        }
        tv_title.setText("删除好友")
        iv_right.setImageResource(R.mipmap.icon_nav_right_sure_btn)
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener {
            delFriend()
        }
        recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        mCircleMemberAdapter = FriendsAdapter(isChoose = true)
        recyclerView.adapter = mCircleMemberAdapter
        // Both the row click and the child click on iv_group_choose flip the same flag. The whole
        // list is then redrawn, not just the tapped row.
        mCircleMemberAdapter?.setOnItemClickListener { adapter, view, position ->
            mCircleMemberAdapter?.getItem(position)?.apply {
                isLocalChoose = !isLocalChoose
                mCircleMemberAdapter?.notifyDataSetChanged()
            }
        }
        mCircleMemberAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = mCircleMemberAdapter?.getItem(position)
            when (view.id) {
                R.id.iv_group_choose -> {
                    item?.apply {
                        isLocalChoose = !isLocalChoose
                        mCircleMemberAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        reFreshLayoutInit(refreshLayout)
        // userId is loaded before the member request is sent, so getChatMemberList can filter the
        // current user out.
        userId = SpUtil.getString("userId", "")
        mPresenter.getFriendChatList(groupId)
    }

    /**
     * Builds the uid strings of the chosen rows. For example, with rows 5, 7 and 9 and only 7 and
     * 9 chosen, it sends ["7","9"]. If nothing is chosen, no request is made.
     */
    private fun delFriend() {
        var group: MutableList<String> = mutableListOf()
        mCircleMemberAdapter?.data?.forEach {
            if (it?.isLocalChoose == true) {
                group.add(it?.uid.toString())
            }
        }
        if (group.isNotEmpty()){
            mPresenter.kickOutGroupChat(groupId,userId,group)
        }

    }


    /**
     * A null or empty result returns early and leaves the current rows in place. Otherwise every
     * member whose uid string equals userId is removed. For example, uids 1, 2 and 3 with userId
     * "2" show only rows 1 and 3.
     */
    override fun getChatMemberList(list: List<FriendsEntity>?) {
        list?: return
        if (list.isEmpty()) return
        var list1: MutableList<FriendsEntity> = mutableListOf()
        list.forEach {

            if (it.uid.toString() != userId) {
                list1.add(it)
            }
        }

        mCircleMemberAdapter?.setNewInstance(list1)
    }

    override fun kickOutGroupChatSuccess() {
        showToast("踢出成功")
        // The event is posted before finish so other listeners can react to the removal.
        EventBus.getDefault().post(MessageEvent(3022))
        finish()
    }

    /**
     * These callbacks come from the shared view interface and do nothing on this screen.
     */
    override fun getFriendGroupChat(groupChatEntity: GroupChatEntity?) {
    }

    override fun getFriends(list: List<FriendsEntity>?) {
    }

    override fun inviteGroupChatSuccess() {
    }

    override fun getCircleGroupInfo(circleGroupEntity: CircleGroupEntity?) {

    }


}
