/*
 * Shows a group chat's details after a QR scan and lets the current user join it. initData reads
 * the group id, requests the group info and wires the join button. getFriendGroupChat fills the
 * name, member count and image, and stores the entity. The join button sends an invite whose
 * member list is only the user's own id. On success, a tip message goes into the group
 * conversation and that conversation opens.
 */
package com.seltavex.topeducation.business.chat.setting

import android.content.Context
import android.content.Intent

import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.persenter.GroupChatInvitePresenter
import com.seltavex.topeducation.utils.GlideManager
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.GroupChatInviteView
import kotlinx.android.synthetic.main.activity_chat_group_code_result.*

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

class ChatQRCodeResultActivity : BaseActivity<GroupChatInviteView, GroupChatInvitePresenter>(), GroupChatInviteView {

    private var mGroupId: String? = ""
    /**
     * Stored so inviteGroupChatSuccess can use the group name as the conversation title. It stays
     * null until the info arrives.
     */
    private var entity: GroupChatEntity? = null


    companion object {
        @JvmStatic
        fun start(context: Context, mGroupId: String?) {
            context.startActivity(Intent(context, ChatQRCodeResultActivity::class.java).putExtra("mGroupId", mGroupId))
        }
    }

    /**
     * All setup happens here, since initView is empty.
     */
    override fun initData() {
        mGroupId = intent.getStringExtra("mGroupId")
        var userId = SpUtil.getString("userId", "")
        iv_back.setOnClickListener { finish() }
        mPresenter.groupChatInfo(mGroupId)
        tv_join_group.setOnClickListener {
            var list = mutableListOf<String>()
            list.add(userId)
            if (list.isNotEmpty()) {
                mPresenter.inviteGroupChat(userId, list, mGroupId)
            }
        }
    }

    override fun createPresenter() = GroupChatInvitePresenter()

    override fun provideContentViewId() = R.layout.activity_chat_group_code_result

    override fun initView() {

    }

    override fun getFriendGroupChat(entity: GroupChatEntity?) {
        hideLoading()
        this.entity = entity
        // A null entity still hides the loading view but leaves the fields unchanged.
        entity?.let {
            tv_groupName.text = it.groupChatName.toString()
            tv_groupNum.text = "（" + entity?.memberCnt + "）"
            GlideManager.loadCircleImage(this, entity?.groupChatImg.toString(), iv_groupImg)
        }
    }

    override fun inviteGroupChatSuccess() {

        val type = Conversation.ConversationType.GROUP
        // The conversation id is the group id prefixed with "chat". For example, group 42 becomes
        // "chat42". The tip message and the conversation both use this id.
        val targetId = "chat$mGroupId"
        val title: String? = entity?.groupChatName
        var userName = SpUtil.getString("userName", "")
        IMManager.getInstance().sentTipMsg(targetId, type, userName + "通过扫码加入群聊");
        RongIM.getInstance().startConversation(this, type, targetId, title)
    }
}
