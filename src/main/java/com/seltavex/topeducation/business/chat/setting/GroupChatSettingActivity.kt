/*
 * Shows the settings screen for one group chat, identified by a target id passed in the intent. An
 * id starting with "chat" marks a friend group, whose server id is the rest after those four
 * characters; any other id is a circle group, which loses the exit, rename and clear-history rows.
 * initView wires every row, reads the pin and do-not-disturb state from the Rong SDK, and starts
 * loading group info through the presenter. The info callbacks store the group entity and then
 * request the member list, and getChatMemberList feeds expandAllMembers to fill the member grid.
 * EventBus codes 3017, 3022 and 3031 reload parts of the screen, and this screen posts 3016 after
 * leaving a group and 3066 after changing notifications.
 */
package com.seltavex.topeducation.business.chat.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.adapter.ChatGroupMemberAdapter
import com.seltavex.topeducation.business.chat.modify.ModifyChatGroupAnnounceActivity
import com.seltavex.topeducation.business.chat.modify.ModifyChatGroupNameActivity
import com.seltavex.topeducation.business.chat.modify.ModifyChatGroupNicknameActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.business.me.ReportActivity
import com.seltavex.topeducation.business.person.UserHomePageActivity
import com.seltavex.topeducation.dialog.ClearGroupChatDialog
import com.seltavex.topeducation.dialog.DelGroupChatDialog
import com.seltavex.topeducation.persenter.GroupChatSettingPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.GroupChatSettingView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Group

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 群聊设置
 */

class GroupChatSettingActivity : BaseActivity<GroupChatSettingView, GroupChatSettingPresenter>(), GroupChatSettingView {

    /**
     * Read from SpUtil in initView, then passed with presenter calls and used by isGroupLeader.
     */
    lateinit var userId: String
    private var isMsgLimitDisturb: Boolean = false
    private var isTop: Boolean = false

    /**
     * Full Rong target id, prefix included. The SDK calls use it whole, while server calls on
     * friend groups strip the prefix, so "chat123" becomes "123".
     */
    var mTargetId: String? = ""

    /**
     * Stays null until a group info callback arrives, and the row handlers check it, so taps
     * before loading do nothing.
     */
    private var mChatEntity: GroupChatEntity? = null

    private var mChatGroupMemberAdapter: ChatGroupMemberAdapter? = null
    /**
     * When true, expandAllMembers puts every member in the grid instead of a capped list.
     */
    private var isSeeMoreMembers = false

    /**
     * Full member list from the last non-empty result; the grid may show only part of it.
     */
    private var mList: ArrayList<FriendsEntity> = ArrayList()

    override fun inviteGroupChatSuccess() {
        showToast("添加成功")
        finish()
    }

    override fun createPresenter(): GroupChatSettingPresenter {
      return GroupChatSettingPresenter()
    }

    override fun initData() {

    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_group_chat_setting
    }

    override fun initView() {
        hideLoading()
        // Registration comes before the empty-id check, so a screen that finishes at once is still
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
        userId = SpUtil.getString("userId", "")
        mTargetId = intent.getStringExtra("targetId")
        // A null or empty id ends the screen here; isFriendGroup relies on this because it unwraps
        // mTargetId with !!.
        if (TextUtils.isEmpty(mTargetId)) {
            finish()
            return
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "群聊设置"

        // Circle groups cannot be left, renamed or cleared from here, so those rows are hidden.
        if (!isFriendGroup()) { //圈子的群聊
            findViewById<TextView>(R.id.tv_chat_exit).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_group_chat_name).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_clear_chat_history).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_clear_chat_history).setOnClickListener {
            val clearGroupChatDialog = ClearGroupChatDialog(this)
            clearGroupChatDialog.setListening {
                // Deletes the group conversation's messages through RongIM after the dialog is
                // confirmed; errors are ignored without a message.
                RongIM.getInstance().deleteMessages(Conversation.ConversationType.GROUP, mTargetId, object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(p0: Boolean?) {
                        showToast("清空聊天成功")
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                    }

                })
            }
            clearGroupChatDialog.show()
        }

        findViewById<TextView>(R.id.tv_chat_exit).setOnClickListener {
            val deleteGroupChatDialog = DelGroupChatDialog(this)
            deleteGroupChatDialog.setListening {
                // Friend groups send the id without its prefix to the server; other ids go as they
                // are.
                if (mTargetId != null) {
                    if (mTargetId!!.startsWith("chat")) {
                        mPresenter.exitGroupChat(mTargetId!!.substring(4), userId)
                    } else {
                        mPresenter.exitGroupChat(mTargetId, userId)
                    }
                }

                // The conversation is removed without waiting for the presenter's exit result. On
                // success, code 3016 goes out and the screen closes.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(p0: Boolean?) {
                        EventBus.getDefault().post(MessageEvent(3016))
                        finish()
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                    }
                })
            }
            deleteGroupChatDialog.show()
        }

        //获取会话
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, mTargetId, object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(p0: Conversation?) {
                if (p0 != null) {
                    isTop = p0.isTop
                    isMsgLimitDisturb = p0.notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                    showMsgTop()
                    showMsgDisturb()
                }
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {

            }

        })
        findViewById<RelativeLayout>(R.id.rl_group_chat_msg_disturb).setOnClickListener {
            val conversationNotificationStatus: Conversation.ConversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
            val status: Conversation.ConversationNotificationStatus

            // Flips the flag and picks the matching SDK status: NOTIFY when turning off,
            // DO_NOT_DISTURB when turning on.
            if (isMsgLimitDisturb) {
                isMsgLimitDisturb = false
                status = Conversation.ConversationNotificationStatus.NOTIFY
            } else {
                isMsgLimitDisturb = true
                status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
            }
            // The switch and its flag change before the SDK call. The error callback restores
            // them, and event 3066 is posted only on success.
            showMsgDisturb()
            RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, status, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                override fun onSuccess(status: Conversation.ConversationNotificationStatus) {
                    EventBus.getDefault().post(MessageEvent(3066))
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    isMsgLimitDisturb = !isMsgLimitDisturb
                    showMsgDisturb()
                }

            })

        }
        findViewById<RelativeLayout>(R.id.rl_group_chat_msg_top).setOnClickListener {
            // Flips the pin flag; the new value is the one sent to the SDK.
            isTop = !isTop
            // The local pin state flips before the SDK responds, and the error callback changes it
            // back.
            showMsgTop()
            RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, mTargetId, isTop, object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(p0: Boolean?) {
                }

                override fun onError(p0: RongIMClient.ErrorCode?) {
                    isTop = !isTop
                    showMsgTop()
                }
            })
        }
        mChatGroupMemberAdapter = ChatGroupMemberAdapter()
        // Five columns, so the capped grid of at most ten tiles fills two rows.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mChatGroupMemberAdapter
        mChatGroupMemberAdapter?.setOnItemClickListener { adapter, view, position ->
            val friendsEntity: FriendsEntity? = mChatGroupMemberAdapter?.getItem(position)
            friendsEntity?.let {
                // localType marks the synthetic tiles made in expandAllMembers: 1 is the add tile
                // and 2 the delete tile. Any other item is a real member and opens that user's
                // home page.
                if (it.localType == 1) { //添加
                    if (mChatEntity != null) {
                        // Add and delete tiles are only built for friend groups, so the id here
                        // always has its prefix to strip.
                        ChatGroupAddMemberActivity.start(this@GroupChatSettingActivity, mTargetId?.substring(4), mList)
                    }
                } else if (it.localType == 2) { // 删除
                    if (mChatEntity != null) {
                        ChatGroupDelMemberActivity.start(this@GroupChatSettingActivity, mTargetId?.substring(4))
                    }

                } else {
                    UserHomePageActivity.start(this@GroupChatSettingActivity, it.uid.toString())
                }
            }

        }

        //群聊昵称设置
        findViewById<RelativeLayout>(R.id.rl_group_chat_nickName).setOnClickListener {
            if (mChatEntity != null) {
                // Friend groups pass the stripped id and circle groups the full id.
                ModifyChatGroupNicknameActivity.start(this@GroupChatSettingActivity, if (isFriendGroup()) mTargetId?.substring(4) else mTargetId, mChatEntity?.gcNickName.toString())
            }
        }
        //本群公告
        findViewById<RelativeLayout>(R.id.rl_group_chat_announce).setOnClickListener {
            if (mChatEntity != null) {
                // The owner uid goes along with the announcement, and both become empty strings
                // when null.
                ModifyChatGroupAnnounceActivity.start(this@GroupChatSettingActivity, if (isFriendGroup()) mTargetId?.substring(4) else mTargetId, mChatEntity?.announcement?.toString() ?: "", mChatEntity?.uid?.toString() ?: "")
            }
        }
        //本群名称
        findViewById<RelativeLayout>(R.id.rl_group_chat_name).setOnClickListener {
            if (mChatEntity != null) {
                // This row is hidden for circle groups, so only friend-group ids reach this
                // substring.
                ModifyChatGroupNameActivity.start(this@GroupChatSettingActivity, mTargetId?.substring(4), mChatEntity?.groupChatName.toString(), mChatEntity?.uid.toString())
            }
        }
        //群聊二维码
        findViewById<RelativeLayout>(R.id.rl_group_chat_qs_code).setOnClickListener {
            if (mChatEntity != null) {
                MyChatQRCodeActivity.start(this@GroupChatSettingActivity, mChatEntity)
            }
        }
        // Starts the load chain: friend groups request chat info by server id, circle groups
        // request group info with the full id and the user id.
        mTargetId?.let {
            if (isFriendGroup()) {
                mPresenter.groupChatInfo(it.substring(4))
            } else {
                mPresenter.getGroupInfo(mTargetId, userId)
            }
        }

        findViewById<TextView>(R.id.tv_see_members).setOnClickListener {
            // Nothing opens until a member list has arrived.
            if (!mList.isEmpty()) {
                AllMemberListActivity.start(this@GroupChatSettingActivity, mList)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_report).setOnClickListener { ReportActivity.start(this@GroupChatSettingActivity) }
    }

    /**
     * Decides the group type from the "chat" prefix of the target id.
     */
    private fun isFriendGroup(): Boolean {
        return mTargetId!!.startsWith("chat")
    }

    /**
     * Draws the pin switch from isTop; called after each change and after the SDK read.
     */
    private fun showMsgTop() {
        if (isTop) {
            findViewById<ImageView>(R.id.iv_msg_top).setImageResource(R.mipmap.icon_circle_switch_on)
        } else {
            findViewById<ImageView>(R.id.iv_msg_top).setImageResource(R.mipmap.icon_circle_switch_off)

        }
    }

    /**
     * Draws the do-not-disturb switch from isMsgLimitDisturb.
     */
    private fun showMsgDisturb() {
        if (isMsgLimitDisturb) {
            findViewById<ImageView>(R.id.iv_msg_disturb).setImageResource(R.mipmap.icon_circle_switch_on)
        } else {
            findViewById<ImageView>(R.id.iv_msg_disturb).setImageResource(R.mipmap.icon_circle_switch_off)
        }
    }

    /**
     * Runs on the main thread. 3017 reloads both info and members, 3022 only members, 3031 only
     * info; each strips the prefix, as for a friend group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.what) {
            3017 -> {
                mPresenter.groupChatInfo(mTargetId?.substring(4))
                mPresenter.getFriendChatList(mTargetId?.substring(4))
            }
            3022 -> {
                mPresenter.getFriendChatList(mTargetId?.substring(4))
            }
            3031 -> {
                mPresenter.groupChatInfo(mTargetId?.substring(4))
            }
        }
    }

    override fun kickOutGroupChatSuccess() {
        showToast("退群成功")
        finish()
    }

    /**
     * Saves the entity, asks for the member list, and fills name and announcement. The nickname is
     * only set when non-empty, so the layout's text stays otherwise.
     */
    override fun getFriendGroupChat(data: GroupChatEntity?) {
        mChatEntity = data
        mPresenter.getFriendChatList(mTargetId?.substring(4))
        data?.let {
            findViewById<TextView>(R.id.tv_group_name).text = it.groupChatName.toString()
            findViewById<TextView>(R.id.tv_chat_announcement).text = it.announcement.toString()
            if (!TextUtils.isEmpty(it.gcNickName)) {
                findViewById<TextView>(R.id.tv_me_nickName).text = it.gcNickName.toString()
            }
            //更新群聊会话

            val uri: Uri = Uri.parse(it.groupChatImg)
            // Refreshes Rong's cached group with the full target id, so views drawn from that
            // cache show the current name and picture.
            val groupInfo: Group = Group(mTargetId, it.groupChatName.toString(), uri)
            RongIM.getInstance().refreshGroupInfoCache(groupInfo)
        }
    }

    override fun getCircleGroupInfo(data: CircleGroupEntity?) {
        if (data != null) {
            // Builds a GroupChatEntity from the circle data with chatType 1 so the rows that check
            // mChatEntity work for circle groups too. Member loading starts only when data is
            // non-null.
            mChatEntity = GroupChatEntity()
            mChatEntity?.id = data.groupId.toString()
            mChatEntity?.groupChatImg = data.groupAvatar.toString()
            mChatEntity?.groupChatName = data.groupName.toString()
            mChatEntity?.chatType = 1
            mPresenter.getGroupPeopleList(mTargetId, userId)
        }
    }

    override fun getFriends(data: List<FriendsEntity>?) {

    }

    private fun isGroupLeader(): Boolean {
        // Compares the stored user id with the group owner's uid; with no entity yet the result is
        // false.
        return SpUtil.getString("userId", "").equals(mChatEntity?.uid)
    }

    override fun getChatMemberList(data: List<FriendsEntity>?) {
        // A null or empty result is ignored, so the grid keeps its last members.
        if (data != null && !data.isEmpty()) {
            mList.clear()
            mList.addAll(data)
            expandAllMembers()
        }
    }

    /**
     * Builds the grid from mList. A collapsed friend group shows at most ten tiles: a leader gets
     * eight members plus add and delete tiles, others get nine plus an add tile. For example, a
     * leader with 9 members sees 8 of them and the see-all link, while a non-leader with 9 sees
     * all 9 and no link. A collapsed circle group shows at most ten members and no add or delete
     * tiles.
     */
    private fun expandAllMembers() {
        val tempList = ArrayList<FriendsEntity>()
        if (isFriendGroup()) {
            if (isSeeMoreMembers) {
                tempList.addAll(mList)
            } else {
                // The leader's limit is one lower to leave room for the delete tile.
                if (mList.size > 9 || (mList.size > 8 && isGroupLeader())) {
                    if (isGroupLeader()) {
                        tempList.addAll(mList.subList(0, 8))
                    } else {
                        tempList.addAll(mList.subList(0, 9))
                    }
                    findViewById<TextView>(R.id.tv_see_members).visibility = View.VISIBLE
                } else {
                    tempList.addAll(mList)
                    findViewById<TextView>(R.id.tv_see_members).visibility = View.GONE
                }
            }
            // The add tile is always appended for friend groups, even with a full member list
            // shown.
            val friends = FriendsEntity()
            friends.localType = 1
            tempList.add(friends)
            if (isGroupLeader()) {
                val friendsDel = FriendsEntity()
                friendsDel.localType = 2
                tempList.add(friendsDel)
            }

        }else{
            if (isSeeMoreMembers) {
                tempList.addAll(mList)
            } else {
                if (mList.size > 10) {
                    tempList.addAll(mList.subList(0, 10))
                    findViewById<TextView>(R.id.tv_see_members).visibility = View.VISIBLE
                } else {
                    tempList.addAll(mList)
                    findViewById<TextView>(R.id.tv_see_members).visibility = View.GONE
                }
            }
        }
        // Replaces the adapter's data with the built list.
        mChatGroupMemberAdapter?.setNewInstance(tempList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initView.
        EventBus.getDefault().unregister(this@GroupChatSettingActivity)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, targetId: String?) {
            val intent = Intent(context, GroupChatSettingActivity::class.java)
                    .putExtra("targetId", targetId)
            context.startActivity(intent)
        }
    }
}
