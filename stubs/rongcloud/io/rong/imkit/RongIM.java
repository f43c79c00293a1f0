// Stand-in for the RongCloud IM kit (the cloud IM service can't be reached here), written from the
// app's callers. Over the on-device RongIMClient: connect, send, the conversation calls, the user
// and group info caches, and startConversation, which opens the app's chat screen through the
// rong://<package>/conversation/<type>?targetId=..&title=.. address (nothing starts when no
// activity of the app takes that address).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, Group> groupInfoCache = new HashMap<>();
    private OnSendMessageListener sendMessageListener;

    public enum SentMessageErrorCode { UNKNOWN, NOT_IN_GROUP }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Both init overloads do nothing in this stub, whereas the kit sets up its client with the app
     * key when init is called.
     */
    public static void init(Context context) {
    }

    public static void init(Context context, String appKey) {
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, null);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) return;
        Uri.Builder address = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId);
        if (title != null) address.appendQueryParameter("title", title);
        Uri uri = address.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (bundle != null) intent.putExtras(bundle);
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found == null || found.isEmpty()) return;
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Sends through the client; the send listener sees the message before and after. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        OnSendMessageListener listener = sendMessageListener;
        Message toSend = listener != null && message != null ? listener.onSend(message) : message;
        if (toSend == null) return;
        RongIMClient.getInstance().sendMessage(toSend, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                if (listener != null) listener.onSent(m, null);
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                // Every client error reaches the listener as UNKNOWN in this stub, while the kit
                // maps some error codes, such as not being in the group, to their own values.
                if (listener != null) listener.onSent(m, SentMessageErrorCode.UNKNOWN);
                if (callback != null) callback.onError(m, errorCode);
            }
        });
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) return;
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null || group.getId() == null) return;
        synchronized (groupInfoCache) {
            groupInfoCache.put(group.getId(), group);
        }
    }

    /** The cached user, or null. */
    public UserInfo getUserInfo(String userId) {
        synchronized (userInfoCache) {
            return userInfoCache.get(userId);
        }
    }

    /** The cached group, or null. */
    public Group getGroupInfo(String groupId) {
        synchronized (groupInfoCache) {
            return groupInfoCache.get(groupId);
        }
    }

    public void getUnreadCount(Conversation.ConversationType[] types, boolean containBlocked, RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(types, containBlocked, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }
}
