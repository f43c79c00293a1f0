/*
 * Shows one chat screen whose conversation type, target id and optional title come from the
 * launching intent's URI, with a CustomConversationFragment in the container view. initData
 * registers for EventBus, caches the current user's IM profile, parses the URI in switchChat and
 * asks the presenter for the system announcement. The presenter answers through the ChatView
 * callbacks, which set the title, cache the peer's profile, record friendship and show the
 * announcement banner. Bus events can retitle the screen, open the add-friend dialog, clear the
 * private conversation or close the screen.
 */
package com.seltavex.topeducation.business.chat

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.MsgAnnouncement
import com.seltavex.topeducation.business.chat.setting.GroupChatSettingActivity
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.bean.RosterEntity
import com.seltavex.topeducation.business.friends.GroupChatEntity
import com.seltavex.topeducation.business.login.bean.UserInfoEntity
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity
import com.seltavex.topeducation.dialog.AddFriendDialog
import com.seltavex.topeducation.persenter.ChatPresenter
import com.seltavex.topeducation.utils.CommonUtil
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.utils.StatusBarUtil
import com.seltavex.topeducation.utils.UserRoleCheckUtil
import com.seltavex.topeducation.view.ChatView
import com.seltavex.topeducation.widget.MessageEvent

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import java.util.Locale

import kotlinx.android.synthetic.main.activity_conversation.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationActivity : BaseActivity<ChatView, ChatPresenter>(), ChatView {

    var conversationFragment: CustomConversationFragment? = null
    /**
     * Peer profile kept by getUserInfo and handed to the add-friend dialog; it stays null until
     * that callback arrives.
     */
    private var userInfo: UserInfoEntity? = null
    var dialog: AddFriendDialog? = null

    /**
     * Parsed from the URI's last path segment in switchChat; it keeps its current value when the
     * intent has no data.
     */
    private var mConversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
    private var mTargetId: String? = ""
    /**
     * Current user's id, set in initView and sent with group lookups and friend requests.
     */
    private var uid: String = ""

    override fun initView() {
        uid = UserRoleCheckUtil.getUserId()
        hideLoading()
        iv_back.setOnClickListener {
            finish()
        }
        StatusBarUtil.setStatusBarColor(this, CommonUtil.getColor(R.color.white))
    }

    override fun cancelAdapt(): Boolean {
        return false
    }

    override fun createPresenter(): ChatPresenter {
        return ChatPresenter()
    }

    /**
     * The title prefers the remark name over the nickname, and the shown title becomes the IM
     * display name. The whole entity is serialized to JSON in extra, so the cached profile carries
     * every field.
     */
    override fun getUserInfo(t: UserInfoEntity?) {
        t?.let {
            userInfo = t
            if (TextUtils.isEmpty(it.remarkName)) {
                tv_title.text = t.nickName.toString()
            } else {
                tv_title.text = t.remarkName.toString()
            }
            val userInfo = io.rong.imlib.model.UserInfo(
                t.uid.toString(),
                tv_title.text.toString(),
                Uri.parse(t.avatarUrl.toString())
            )
            userInfo.extra = Gson().toJson(t)
            IMManager.getInstance()
                .refreshUserInfoCache(
                    userInfo
                )
        }
    }

    override fun getFriendGroupChat(entity: GroupChatEntity?) {
        entity?.let {
            tv_title.text = it.groupChatName.toString()
        }
    }

    override fun getCircleGroupInfo(entity: CircleGroupEntity?) {
        entity?.let {
            tv_title.text = it.groupName.toString()
        }
    }

    override fun getRosterEntity(entity: RosterEntity?) {
        entity?.let {
            tv_title.text = it.nickName.toString()
        }
    }

    /**
     * The bus is registered before the requests below, so events posted while they run already
     * reach onMessageEvent; onDestroy unregisters it.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        refreshUserInfo()
        switchChat()
        mPresenter.sysAnnouncement(UserRoleCheckUtil.getUserId())
    }

    /**
     * Reads the URI and starts the title lookup that fits the target. It then installs a new
     * conversation fragment and rewires the more button, even when the intent has no URI.
     */
    private fun switchChat() {
        val intent = intent
        val data = intent.data
        if (null != data) {
            // Upper-casing with Locale.US keeps the match independent of the device locale. The
            // segment must then name a ConversationType exactly, so "group" becomes GROUP, or
            // valueOf throws; a URI without path segments fails at the !! operator.
            val lastPath = data.lastPathSegment?.toUpperCase(Locale.US)

            mConversationType = Conversation.ConversationType.valueOf(lastPath!!)
            mTargetId = data.getQueryParameter("targetId")
            val title = data.getQueryParameter("title")
            if (isPrivateConversationType()) {
                //联系人对话
                tv_title.text = title
                mPresenter.getUserInfo(mTargetId)
                getFriendShip()
            } else {
                // With no title, the target id prefix picks the lookup whose callback sets it. A
                // "PC" id loads a roster entry, and a "chat" id loses its four letters ("chat42"
                // gives "42"). Anything else goes to getGroupInfo with the current uid.
                if (TextUtils.isEmpty(title)) {
                    if (null != mTargetId) {
                        if (mTargetId!!.startsWith("PC")) {
                            mPresenter.getPChatUserRoster(mTargetId!!)
                        } else if (mTargetId!!.startsWith("chat")) {
                            val groupId = mTargetId!!.substring(4)
                            mPresenter.groupChatInfo(groupId)
                        } else {
                            mPresenter.getGroupInfo(mTargetId!!, uid)
                        }
                    }
                } else {
                    tv_title.text = title
                }
            }
        }
        // A fresh fragment replaces whatever the container held, so a repeat call from onNewIntent
        // discards the previous conversation view.
        conversationFragment = CustomConversationFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, conversationFragment!!)
        fragmentTransaction.commit()

        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.icon_chat_nav_right_more)
        // Only GROUP opens group settings; every other type opens the user card for mTargetId.
        iv_right.setOnClickListener {
            if (isGroupConversationType()) GroupChatSettingActivity.start(
                this@ConversationActivity,
                mTargetId
            ) else UserInfoCardActivity.start(this@ConversationActivity, mTargetId)
        }

    }

    private fun isPrivateConversationType(): Boolean {
        return mConversationType === Conversation.ConversationType.PRIVATE
    }

    private fun isGroupConversationType(): Boolean {
        return mConversationType === Conversation.ConversationType.GROUP
    }


    override fun provideContentViewId(): Int {
        return R.layout.activity_conversation
    }

    /**
     * setIntent must come before switchChat, because switchChat reads the activity's intent
     * property; without it the old URI would be parsed again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        switchChat()
    }

    private var hasShip: Boolean = true
    private fun getFriendShip() {
    }

    /**
     * Group chats always count as having friendship. Other types report hasShip, which starts true
     * and changes only through hasHisShip.
     */
    fun hasFriendShip(): Boolean {
        return if (isGroupConversationType()) true else hasShip
    }

    /**
     * Caches the signed-in user's name and avatar, read via SpUtil, under uid so the IM views can
     * show them.
     */
    private fun refreshUserInfo() {
        val userInfo = io.rong.imlib.model.UserInfo(
            uid, SpUtil.getString("userName", ""),
            Uri.parse(SpUtil.getString("userImg", ""))
        )
        RongIM.getInstance().refreshUserInfoCache(userInfo)
    }

    /**
     * Runs on the main thread because the branches touch views and finish the activity; event
     * codes not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.what) {
            // Opens the add-friend dialog only when the event carries a message.
            3064 -> {
                if (event.message != null)
                    requestFriendDialog()
            }
            3031 -> {
                tv_title.text = event.message.toString()
            }
            // Deletes the stored messages and removes the private conversation with mTargetId.
            // finish then runs at once, without waiting for either callback.
            3027 -> {
                RongIM.getInstance()
                    .deleteMessages(Conversation.ConversationType.PRIVATE,mTargetId,object : RongIMClient.ResultCallback<Boolean?>(){
                        override fun onSuccess(p0: Boolean?) {

                        }

                        override fun onError(p0: RongIMClient.ErrorCode?) {

                        }

                    })
                RongIM.getInstance()
                    .removeConversation(Conversation.ConversationType.PRIVATE,mTargetId,object : RongIMClient.ResultCallback<Boolean?>(){
                        override fun onSuccess(p0: Boolean?) {

                        }

                        override fun onError(p0: RongIMClient.ErrorCode?) {

                        }
                    })
                 finish()
            }
            4000 -> {
                tv_title.text = event.message.toString()
            }
            3016 -> {
                finish()
            }
        }
    }

    /**
     * Dismisses any earlier dialog, so only one is shown. The entered reason goes to the presenter
     * together with the current uid and mTargetId.
     */
    private fun requestFriendDialog() {
        if (dialog != null)
            dialog!!.dismiss()
        dialog = AddFriendDialog(this@ConversationActivity)
        dialog!!.setListening { reason ->
            mPresenter.requestAddFriend(uid, mTargetId, reason)
        }
        dialog!!.setData(userInfo)
        dialog!!.show()
    }

    /**
     * The bus is unregistered before 3041 is posted, so this activity does not receive its own
     * event.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(MessageEvent(3041))
    }

    /**
     * A null result leaves the previous value.
     */
    override fun hasHisShip(hasFriendShip: Boolean?) {
        if (hasFriendShip != null) {
            hasShip = hasFriendShip
        }
    }

    /**
     * A null entity leaves the banner unchanged. A shown announcement scrolls as a marquee, which
     * TextView animates only on a single line while it is selected or focused.
     */
    override fun sysAnnouncement(entity: MsgAnnouncement?) {
        if (entity != null){
            if (entity.hasShow){
                rl_announce.visibility = View.VISIBLE
                tv_announcement.text = entity.sysAnnouncement.toString()
                tv_announcement.ellipsize = TextUtils.TruncateAt.MARQUEE
                tv_announcement.isSingleLine = true
                tv_announcement.isSelected = true
                tv_announcement.isFocusable = true
                tv_announcement.isFocusableInTouchMode = true
            }else{
                rl_announce.visibility = View.GONE
            }
        }
    }

}
