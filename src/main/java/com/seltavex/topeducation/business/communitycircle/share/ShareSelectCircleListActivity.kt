/*
 * Lets the user pick where to share a piece of content: a circle list screen, or one of their
 * group private chats. initView copies the intent extras into the fields and wires the circle rows
 * to ShareCircleListActivity. initData sets up the list and asks the Rong IM client for group
 * conversations whose ids start with "PC", then passes those ids to the presenter.
 * getPrivateChatList fills the adapter, and tapping a row opens a confirm dialog whose action
 * calls sendShareMessage, which reads the fields initView filled.
 */
package com.seltavex.topeducation.business.communitycircle.share

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseActivity
import com.seltavex.topeducation.business.chat.ShareMessage
import com.seltavex.topeducation.business.chat.bean.ShareMessageExtra
import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity
import com.seltavex.topeducation.business.communitycircle.adapter.CircleSharePrivateAdapter
import com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity
import com.seltavex.topeducation.dialog.ShareSureDialog
import com.seltavex.topeducation.persenter.CirclePrivateChatPresenter
import com.seltavex.topeducation.utils.SpUtil
import com.seltavex.topeducation.view.CirclePrivateChatView

import com.blankj.utilcode.util.ToastUtils

import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * 选择分享至哪个圈角,个人?圈子? 动态
 *
 */
class ShareSelectCircleListActivity : BaseActivity<CirclePrivateChatView, CirclePrivateChatPresenter>(), CirclePrivateChatView {

    /**
     * Built in initData; the click handler and getPrivateChatList reach it through safe calls, so
     * a list result that arrives before initData changes nothing.
     */
    var mSharePrivateAdapter: CircleSharePrivateAdapter? = null;
    /**
     * Read from SpUtil rather than the intent; getPrivateIds sends it to the presenter with the
     * chat ids.
     */
    var userId: String? = ""
    /**
     * These start as "" but initView replaces them with getStringExtra results, which are null
     * when the screen was opened without the start helper and the extra is absent.
     */
    var type: String? = ""
    var title: String? = ""
    var content: String? = ""
    var h5Url: String? = ""
    var imgUrl: String? = ""
    var mCircleGroupId: String? = ""
    var uid: String? = ""
    var dynamicId: String? = ""
    var newsId: String? = ""

    override fun createPresenter(): CirclePrivateChatPresenter {
        return CirclePrivateChatPresenter()
    }


    /**
     * Replaces the adapter contents only for a non-empty result; a null or empty list leaves
     * whatever is already shown.
     */
    override fun getPrivateChatList(list: List<RosterPrivateChatEntity>?) {
        if (list != null && list.isNotEmpty()) {
            mSharePrivateAdapter?.setNewInstance(list as ArrayList<RosterPrivateChatEntity>?)
        }
    }


    override fun initView() {
        hideLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).text = "分享至圈子"

        userId = SpUtil.getString("userId", "")
        type = intent.getStringExtra("type")
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        h5Url = intent.getStringExtra("h5Url")
        imgUrl = intent.getStringExtra("imgUrl")
        mCircleGroupId = intent.getStringExtra("groupId")
        uid = intent.getStringExtra("uid")
        dynamicId = intent.getStringExtra("dynamicId")
        newsId = intent.getStringExtra("newsId")

        // The extra dynamic row shows only for type "4"; any other value, null included, hides it.
        if ("4" == type) {
            findViewById<RelativeLayout>(R.id.rl_select_circle_dynamic).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_select_circle_dynamic).visibility = View.GONE
        }

        findViewById<RelativeLayout>(R.id.rl_select_circle).setOnClickListener {
            ShareCircleListActivity.start(this, type, title, content, h5Url, imgUrl, dynamicId, uid, newsId)
            // Closing the chooser after launching the circle list means Back does not return here.
            finish()
        }

        findViewById<RelativeLayout>(R.id.rl_select_circle_dynamic).setOnClickListener {
            // This row passes the literal type "1" instead of the screen's type and leaves newsId
            // at its default.
            ShareCircleListActivity.start(this, "1", title, content, h5Url, imgUrl, dynamicId, uid)
            finish()
        }

    }

    override fun initData() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        mSharePrivateAdapter = CircleSharePrivateAdapter()

        mSharePrivateAdapter?.setOnItemClickListener { adapter, view, position ->
            val entity = mSharePrivateAdapter?.getItem(position) as RosterPrivateChatEntity?

            val shareGroup = CircleGroupEntity()
            // The chat's picture and name go into a CircleGroupEntity so the confirm dialog can
            // show them like a circle.
            shareGroup.groupImg = entity?.roseUrl
            shareGroup.groupName = entity?.roseName

            val shareSureDialog = ShareSureDialog(this)
            shareSureDialog.setData(shareGroup, content)

            // Only the dialog's confirm action sends; dismissing it sends nothing and keeps this
            // screen open.
            shareSureDialog.setListening {
                sendShareMessage(entity?.pcId.toString())
                val conversationType = Conversation.ConversationType.GROUP
                // The conversation opens right after the send is started, without waiting for its
                // callback.
                RongIM.getInstance().startConversation(this, conversationType, entity?.pcId.toString(), entity?.roseName.toString())
                finish()
            }
            shareSureDialog.show()

        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mSharePrivateAdapter

        // Runs after the adapter is attached, so results from the asynchronous lookup have a list
        // to land in.
        getPrivateIds()

    }

    private fun getPrivateIds() {
        // Filled inside the callback and handed to the presenter only after every conversation has
        // been checked.
        val mGroupIdList = ArrayList<String>()
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(p0: List<Conversation>?) {
                if (p0 != null && p0.isNotEmpty()) {
                    for (i in p0.indices) {
                        val conversation = p0[i]
                        // Only ids with the "PC" prefix are kept: for targets "PC12" and "G7",
                        // only "PC12" is passed on.
                        if (conversation.targetId.startsWith("PC")) {
                            mGroupIdList.add(conversation.targetId)
                        }
                    }
                    // Called only when at least one group conversation exists; if none start with
                    // "PC", the presenter still gets an empty list.
                    mPresenter.myPChatUserInfos(mGroupIdList, userId)
                }
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
                // A failed lookup only shows a toast; the list stays empty and the circle rows
                // still work.
                ToastUtils.showShort("获取会话列表失败")
            }

        }, Conversation.ConversationType.GROUP)
    }


    /**
     * Builds a ShareMessage from the fields initView read, addresses it to the chosen group, and
     * sends it through RongIM.
     */
    fun sendShareMessage(groupId: String?) {
        val targetId = groupId
        val conversationType = Conversation.ConversationType.GROUP

        // The message takes the type this screen was started with ("4" a dynamic, "5" a news item).
        val shareMessage = ShareMessage.obtain(title, content, imgUrl, h5Url, type)
        // The target group id is stored on the message content as well as on the Message envelope
        // below.
        shareMessage.groupId = targetId
        val shareExtra = ShareMessageExtra()
        shareExtra.uid = uid
        shareExtra.dynamicId = dynamicId
        // uid, dynamicId and newsId travel in the JSON extra.
        shareExtra.newsId = newsId
        val extra = Gson().toJson(shareExtra)
        shareMessage.extra = extra

        // Wraps the content in a group Message aimed at the same target id.
        val message = Message.obtain(targetId, conversationType, shareMessage)

        // The two nulls are the push content and push data; the result only shows a success or
        // failure toast.
        RongIM.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(p0: Message?) {

            }

            override fun onSuccess(p0: Message?) {
                ToastUtils.showShort("分享成功")
            }

            override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                ToastUtils.showShort("分享失败")
            }

        })


    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_invite_private_chat_list
    }

    /**
     * Optional extras default to "", so a screen started here reads "" rather than null for any
     * argument left out.
     */
    companion object {
        /**
         * 启动此Activity的入口
         */
        @JvmStatic
        fun start(context: Context, type: String?, title: String?, content: String?, h5Url: String?, imgUrl: String? = "", groupId: String? = "", uid: String? = "", dynamicId: String? = "", newsId: String? = "") {
            val intent = Intent(context, ShareSelectCircleListActivity::class.java)
                .putExtra("type", type)
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("h5Url", h5Url)
                .putExtra("imgUrl", imgUrl)
                .putExtra("groupId", groupId)
                .putExtra("uid", uid)
                .putExtra("dynamicId", dynamicId)
                .putExtra("newsId", newsId)
            context.startActivity(intent)
        }
    }
}
