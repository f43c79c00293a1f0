/*
 * Lets a group member invite friends who are not yet in the group. start passes the group id and
 * the current member list. initView records the members' uids in mList and asks the presenter for
 * the user's friends, and getFriends shows only friends whose fid is absent from mList. Tapping a
 * row or its choose icon flips that friend's isLocalChoose flag, and the top-right icon runs
 * addFriendChat, which sends the chosen fids to the presenter. inviteGroupChatSuccess then posts a
 * tip message in the group conversation, notifies EventBus subscribers and closes.
 */
package com.seltavex.topeducation.business.chat.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.friends.FriendsAdapter
import com.seltavex.topeducation.business.friends.FriendsEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.persenter.GroupChatSettingPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.GroupChatSettingView
import com.seltavex.topeducation.widget.MessageEvent
import io.rong.imlib.model.Conversation
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

/**
 * 添加群聊成员
 */
class ChatGroupAddMemberActivity: BaseActivity<GroupChatSettingView,GroupChatSettingPresenter>(),GroupChatSettingView{


    var friendsAdapter: FriendsAdapter?=null

    /**
     * Read from stored preferences in initView and used both to load friends and as the inviter in
     * addFriendChat.
     */
    private var userId = ""

    var groupId: String? = ""

    /**
     * Filled before the friends request is sent, so getFriends can filter against it.
     */
    private var mList = mutableListOf<String>()//群内已有成员的uid

    /**
     * Written by addFriendChat from the chosen friends and read by inviteGroupChatSuccess to build
     * the tip text, so it reflects the last confirmed selection.
     */
    private var memberNickNames = ""


    override fun createPresenter(): GroupChatSettingPresenter {

        return GroupChatSettingPresenter()

    }

    override fun provideContentViewId(): Int = R.layout.activity_group_chat_menber_manager

    override fun initView() {
        hideLoading()

        groupId = intent.getStringExtra("groupId")

        val list:ArrayList<FriendsEntity> = intent.getStringArrayListExtra("data") as ArrayList<FriendsEntity>
        list?.forEach { e->
            mList.add(e.uid)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).text = "添加好友"

        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_add_friend_btn)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            addFriendChat()
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        friendsAdapter = FriendsAdapter(false,true)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = friendsAdapter

        friendsAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = friendsAdapter?.getItem(position)
            data?.let {
                // The flag lives on the entity itself, and notifyDataSetChanged redraws all rows
                // so each choose icon matches its flag.
                it.isLocalChoose = !it.isLocalChoose
                friendsAdapter?.notifyDataSetChanged()
            }
        }

        friendsAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = friendsAdapter?.getItem(position)
            // Only the choose icon toggles here; other child views of the row are ignored.
            if (view.id == R.id.iv_group_choose && data != null) {
                data?.let {
                    it.isLocalChoose = !it.isLocalChoose
                    friendsAdapter?.notifyDataSetChanged()
                }
            }
        }

        reFreshLayoutInit(findViewById<SmartRefreshLayout>(R.id.refreshLayout))

        userId=SpUtil.getString("userId", "")

        // The response comes back through getFriends.
        mPresenter.myFriends(userId)

    }

    override fun initData() {

    }

    /**
     * 添加群聊成员
     */
    private fun addFriendChat() {

        val memberIds = mutableListOf<String>()
        val memberName = StringBuilder()
        friendsAdapter?.data?.forEach { e ->
            if (e.isLocalChoose) {
                memberIds.add("${e.fid}")
                memberName.append("${e.nickName}").append("、")
            }
        }
        // Each name is followed by 、, so the last character is dropped: choosing A and B builds
        // A、B、, which is trimmed to A、B.
        memberNickNames = if (memberName.isNotEmpty()) memberName.substring(0, memberName.length - 1) else ""
        // With nothing chosen, no request is made and the user is asked to pick friends.
        if (memberIds.isNotEmpty()) {
            mPresenter.inviteGroupChat(userId, memberIds, groupId)
        } else {
            ToastUtils.showShort("请选择好友")
        }

    }

    override fun getChatMemberList(list: List<FriendsEntity>?) {

    }

    override fun getCircleGroupInfo(circleGroupEntity: CircleGroupEntity?) {

    }

    override fun getFriends(list: List<FriendsEntity>?) {

        // A null or empty reply leaves the adapter's current rows in place.
        if (!list.isNullOrEmpty()){

            val friendList=mutableListOf<FriendsEntity>()
            list.forEach {f->

                if (!mList.contains("${f.fid}")){

                    friendList.add(f)

                }

            }

            // Replaces the adapter's rows with the filtered list.
            friendsAdapter?.setNewInstance(friendList)

        }


    }

    override fun getFriendGroupChat(groupChatEntity: GroupChatEntity?) {

    }

    override fun inviteGroupChatSuccess() {
        showToast("邀请成功")
        val userName = SpUtil.getString("userName", "")
        // The tip goes to the conversation whose id is chat followed by the group id; with inviter
        // A and names B、C the text reads A添加B、C加入群聊.
        IMManager.getInstance()
            .sentTipMsg(
                "chat" + groupId,
                Conversation.ConversationType.GROUP,
                userName + "添加" + memberNickNames + "加入群聊"
            )
        EventBus.getDefault().post(MessageEvent(3022))
        finish()
    }

    override fun kickOutGroupChatSuccess() {

    }

    companion object{

        @JvmStatic
        fun start(context: Context, groupId : String?, list :ArrayList<FriendsEntity>?) {

            val intent= Intent(context, ChatGroupAddMemberActivity::class.java)
                .putExtra("groupId", groupId)
                .putExtra("data", list)
            context.startActivity(intent)

        }

    }

}
