package com.seltavex.topeducation.business.chat

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.seltavex.topeducation.utils.NotificationUtil
import com.seltavex.topeducation.widget.MessageEvent
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.InformationNotificationMessage
import org.greenrobot.eventbus.EventBus

/**
 * The app's calls into the IM kit.
 */
class IMManager private constructor() {

    /** Starts the IM kit; each message the user sends is announced as MessageEvent(3003) with it in value1. */
    fun init(context: Context) {
        RongIM.init(context)
        RongIM.getInstance().setSendMessageListener(object : RongIM.OnSendMessageListener {
            override fun onSend(message: Message): Message = message

            override fun onSent(message: Message, errorCode: RongIM.SentMessageErrorCode?): Boolean {
                if (errorCode == null) {
                    val event = MessageEvent(3003)
                    event.value1 = message
                    EventBus.getDefault().post(event)
                }
                return false
            }
        })
    }

    fun startConversation(context: Context?, conversationType: Conversation.ConversationType?, targetId: String?, title: String?) {
        RongIM.getInstance().startConversation(context, conversationType, targetId, title)
    }

    /** Sends a grey tip line (e.g. "X joined the group") into the conversation. */
    fun sentTipMsg(targetId: String?, conversationType: Conversation.ConversationType?, tip: String?) {
        val message = Message.obtain(targetId, conversationType, InformationNotificationMessage.obtain(tip))
        RongIM.getInstance().sendMessage(message, null, null, null)
    }

    /** Marks every conversation read and clears the app icon badge. */
    fun clearUnit() {
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(list: List<Conversation>?) {
                list?.forEach {
                    RongIMClient.getInstance().clearMessagesUnreadStatus(it.conversationType, it.targetId, null)
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        })
        NotificationUtil.sendIconNumNotification(0)
    }

    /** Opens the conversation a tapped push notification names (extras targetId and conversationType). */
    fun pushMsgBackGround(context: Context?, intent: Intent?) {
        val targetId = intent?.getStringExtra("targetId")
        if (context == null || TextUtils.isEmpty(targetId)) return
        val type = Conversation.ConversationType.setValue(intent!!.getIntExtra("conversationType", 0))
        startConversation(context, type, targetId, "")
        intent.removeExtra("targetId")
    }

    fun refreshUserInfoCache(userInfo: UserInfo?) {
        RongIM.getInstance().refreshUserInfoCache(userInfo)
    }

    companion object {
        private val single by lazy { IMManager() }

        @JvmStatic
        fun getInstance(): IMManager = single
    }
}
