/*
 * Shows the user's friends as a selectable list and turns the selection into a chat. initData
 * reads the stored user info, sets up the list and asks the presenter for friends, which arrive
 * through getFriends into the adapter. Tapping a row or its choose icon flips that friend's
 * isLocalChoose flag. The confirm button runs the private launchGroupChat: one chosen friend opens
 * a private conversation at once, while two or more go to the presenter, whose callback
 * launchGroupChat(groupId, groupName) opens the group, posts a tip message and closes this screen.
 */
package com.seltavex.topeducation.business.friends

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.IMManager
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.persenter.FriendLaunchChatPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.DateUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.FriendLaunchChatView

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_select_friend.*

/**
 * 好友信息的列表
 */
class SelectFriendActivity : BaseActivity<FriendLaunchChatView, FriendLaunchChatPresenter>(),
    FriendLaunchChatView {

    var friendsAdapter: FriendsAdapter? = null
    var userInfo: UserInfoEntity? = null
    var memberIds: MutableList<String> = ArrayList()
    var entity: GroupChatEntity? = null
    var nickName : String = ""

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        rl_select_circle.setOnClickListener {
            SelectCircleListActivity.start(this)
        }
        iv_back.visibility = View.GONE
        tv_back.text = "取消"
        tv_back.setOnClickListener {
            finish()
        }
        // userInfo is parsed from the JSON saved under "userInfo" in SpUtil. It later supplies the
        // creator's nickname, uid and avatar, and group creation is skipped while it is null.
        userInfo = Gson().fromJson(
            SpUtil.getString("userInfo", ""),
            UserInfoEntity::class.java
        )

        tv_title.text = "选择联系人"
        tv_right_title.text = "确定"
        tv_right_title.setTextColor(CommonUtil.getColor(R.color.red_f8))
        tv_right_title.setOnClickListener {
            if (DateUtil.isClickEnable()) {
                launchGroupChat()
            }
        }
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        friendsAdapter = FriendsAdapter(isChoose = true)


        recyclerView.run {
            adapter = friendsAdapter
        }
        val userId = SpUtil.getString("userId", "")
        // The list is filled later, in getFriends, not here.
        mPresenter.myFriends(userId)


        friendsAdapter?.setOnItemClickListener { _, _, position ->
            val bean = this.friendsAdapter?.getItem(position)
            bean?.run {

                // Selection is stored on the entity itself, so launchGroupChat finds the chosen
                // friends by scanning the adapter data. The whole list is redrawn to refresh the
                // check state.
                isLocalChoose = !isLocalChoose
                this@SelectFriendActivity.friendsAdapter?.notifyDataSetChanged()
            }

        }
        friendsAdapter?.setOnItemChildClickListener { _, view, position ->
            val bean = this.friendsAdapter?.getItem(position)
            bean?.run {
                // Only taps on the choose icon toggle selection; other child views in the row do
                // nothing here.
                if (view.id == R.id.iv_group_choose) {
                    isLocalChoose = !isLocalChoose
                    this@SelectFriendActivity.friendsAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 发起群聊
     */
    private fun launchGroupChat() {
        // Collects the fids of chosen friends and builds the group name from the creator's
        // nickname followed by up to three chosen nicknames joined with "、". Example: creator X
        // choosing A, B, C and D gives members [A, B, C, D] but the name "X、A、B、C", because D is
        // checked when memberIds.size is already 4.
        val dataList: List<FriendsEntity>? = friendsAdapter?.data
        val memberIds = ArrayList<String>()
        val stringBuilder = StringBuilder()
        stringBuilder.append(userInfo?.nickName)

        if (!dataList.isNullOrEmpty()) {
            dataList.forEach {
                if (it.isLocalChoose) {
                    memberIds.add(it.fid.toString())
                    nickName = it.nickName
                    if (memberIds.size < 4) {
                        stringBuilder.append("、" + it.nickName)
                    }
                }
            }
        }

        if (memberIds.isNotEmpty()) {
            // With exactly one friend chosen, no group is created. A private conversation opens
            // with that fid, titled with nickName, which the loop left as that friend's name.
            if (memberIds.size < 2) {
                RongIM.getInstance().startConversation(
                    this@SelectFriendActivity,
                    Conversation.ConversationType.PRIVATE,
                    memberIds[0].toString(),
                    nickName,
                    null
                )
            } else {
                userInfo?.run {
                    mPresenter.launchGroupChat(uid.toString(), avatarUrl, stringBuilder.toString(), memberIds)
                }
            }
        } else {
            showCenterToast("请选择好友")
        }
    }

    override fun createPresenter(): FriendLaunchChatPresenter {
        return FriendLaunchChatPresenter()
    }

    override fun getFriends(list: List<FriendsEntity>?) {
        // A null or empty result leaves the current list unchanged instead of clearing it.
        if (!list.isNullOrEmpty()) {
            friendsAdapter?.setNewInstance(list as ArrayList<FriendsEntity>)
        }
    }

    /**
     * 创建一个群聊 回调的群id 和 群聊名称
     */
    override fun launchGroupChat(groupId: String?, groupName: String?) {
        // Opens the new group's conversation first, then sends the creation tip into it, then
        // finishes so the selection screen does not stay on the back stack.
        RongIM.getInstance().startConversation(
            this@SelectFriendActivity,
            Conversation.ConversationType.GROUP,
            groupId,
            groupName
        )
        IMManager.getInstance()
            .sentTipMsg(
                groupId,
                Conversation.ConversationType.GROUP,
                "我创建了群聊，一起聊天吧"
            )
        finish()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_select_friend
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SelectFriendActivity::class.java)
            context.startActivity(starter)
        }
    }

}
