/*
 * Lets the user pick one of their group conversations whose target id starts with "PC" and send it
 * a share card built from the title, content, image and link passed in through the intent.
 * initData asks the RongIM client for its group conversations, keeps the matching ids and hands
 * them, with the stored user id, to the presenter. The presenter answers through
 * getPrivateChatList, which fills the adapter. Tapping a row sends the share message to that row's
 * pcId, opens its group conversation and closes this screen. The top row instead passes the same
 * share data on to ShareCircleListActivity.
 */
package com.seltavex.topeducation.business.communitycircle.manager

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.ShareMessage
import com.seltavex.topeducation.business.chat.bean.ShareMessageExtra
import com.seltavex.topeducation.business.communitycircle.adapter.CircleSharePrivateAdapter
import com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity
import com.seltavex.topeducation.business.communitycircle.share.ShareCircleListActivity
import com.seltavex.topeducation.persenter.CirclePrivateChatPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CirclePrivateChatView
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class InvitePrivateChatListActivity : BaseActivity<CirclePrivateChatView, CirclePrivateChatPresenter>(),
    CirclePrivateChatView {

    var mSharePrivateAdapter: CircleSharePrivateAdapter? = null
    var userId = ""
    /**
     * These share fields start empty and are filled from the intent extras in initView.
     * sendShareMessage and the circle-list link read them, so they hold whatever the starter
     * passed, including the empty-string defaults from start.
     */
    var type = ""
    var title = ""
    var content = ""
    var h5Url = ""
    var imgUrl = ""
    var mCircleGroupId = ""
    override fun createPresenter(): CirclePrivateChatPresenter {
        return CirclePrivateChatPresenter()
    }

    /**
     * Called by the presenter with the roster rows. A null or empty list returns without touching
     * the adapter, so an empty answer keeps whatever rows are already shown rather than clearing
     * them.
     */
    override fun getPrivateChatList(list: List<RosterPrivateChatEntity>?) {
        if (list != null) {
            if (list.isNotEmpty()) {
                mSharePrivateAdapter?.setNewInstance(list as ArrayList<RosterPrivateChatEntity>)
            }
        }
    }

    override fun initView() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = ("分享至圈子")
        userId = SpUtil.getString("userId", "")
        type = intent.getStringExtra("type")
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        h5Url = intent.getStringExtra("h5Url")
        imgUrl = intent.getStringExtra("imgUrl")
        mCircleGroupId = intent.getStringExtra("groupId")

        findViewById<RelativeLayout>(R.id.rl_select_circle).setOnClickListener {
            // The hardcoded "3" is the same kind value that sendShareMessage passes to
            // ShareMessage.obtain.
            ShareCircleListActivity.start(this, "3", title, content, h5Url, imgUrl,mCircleGroupId)
        }


    }

    override fun initData() {
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager

        // The click listener below reads rows back through this adapter by position, so it must be
        // created before rows arrive.
        mSharePrivateAdapter = CircleSharePrivateAdapter()

        mSharePrivateAdapter?.setOnItemClickListener { _, view, position ->

            //跳转聊天页面
            val item = mSharePrivateAdapter?.getItem(position)
            // The item's pcId is used as the group target, both for the share message and for the
            // conversation that opens next. Sending is asynchronous, and navigation and finish do
            // not wait for its callbacks.
            sendShareMessage(item?.pcId.toString())
            RongIM.getInstance().startConversation(
                this,
                Conversation.ConversationType.GROUP,
                item?.pcId.toString(),
                item?.roseName
            )
            finish()
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mSharePrivateAdapter

        // Runs after the adapter is created and attached, so the presenter's later answer has an
        // adapter to fill; with a null adapter the safe call in getPrivateChatList would drop the
        // rows.
        getPrivateIds()

    }

    /**
     * Only GROUP conversations are requested, through the type argument after the callback.
     * Example: targets "PC12" and "G7" yield ["PC12"]. The presenter is skipped when the SDK
     * returns a null or empty list. If the list is non-empty but no target starts with "PC", the
     * presenter is still called with an empty list.
     */
    private fun getPrivateIds() {
        val groupIdList = mutableListOf<String>()
        RongIMClient.getInstance()
            .getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
                override fun onSuccess(list: List<Conversation>?) {
                    if (list != null) {
                        if (list.isNotEmpty()) {
                            for (conversation in list) {
                                if (conversation.targetId.startsWith("PC")) {
                                    groupIdList.add(conversation.targetId)
                                }
                            }
                            mPresenter.myPChatUserInfos(groupIdList, userId)
                        }
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    ToastUtils.showShort("获取会话列表失败")
                }

            }, Conversation.ConversationType.GROUP)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use InvitePrivateChatListActivity.start directly. imgUrl and
         * groupId default to "", so Kotlin callers may omit them.
         */
        @JvmStatic
        fun start(
            context: Context,
            type: String,
            title: String,
            content: String,
            h5Url: String,
            imgUrl: String = "",
            groupId: String = ""
        ) {
            val intent = Intent(context, InvitePrivateChatListActivity::class.java)
                .putExtra("type", type)
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("h5Url", h5Url)
                .putExtra("imgUrl", imgUrl)
                .putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    /**
     * Builds a ShareMessage of kind "3" and stores the circle group id twice: on the message
     * itself and as a JSON extra from ShareMessageExtra. It then sends the message to the given
     * group target. The outcome is reported only through a toast, and the caller does not wait for
     * it.
     */
    private fun sendShareMessage(targetId: String) {
        //群聊
        val conversationType = Conversation.ConversationType.GROUP
        //传入文字和图片分享
        val myMessageContent =
            ShareMessage.obtain(
                title,
                content,
                imgUrl,
                h5Url,
                "3"
            )
        myMessageContent.groupId = mCircleGroupId
        val extra = ShareMessageExtra()
        extra.groupId = mCircleGroupId
        // 设置消息的附加信息，可以随消息发送到对方的客户端界面
        myMessageContent.extra = (Gson().toJson(extra))
        val message = Message.obtain(targetId, conversationType, myMessageContent)
        // The two nulls fill the push content and push data slots. onAttached does nothing, so
        // only the final success or error is reported.
        RongIM.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onSuccess(message: Message?) {
                ToastUtils.showShort("分享成功")
            }

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                ToastUtils.showShort("分享失败")
            }

            override fun onAttached(message: Message?) {
            }
        })
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_invite_private_chat_list
    }
}
