// Stand-in for the RongCloud IM SDK (the cloud IM service can't be reached here), written from the
// app's callers. The IM client kept on the device: connect succeeds when a token is given; sent
// messages are stored in memory in their conversations (one store per connected user), and the
// conversation calls answer from that store. In place of the IM cloud, the backend stand-in named by
// the app.domain setting relays messages: a sent message is posted to its im/send (a picture first
// uploaded through its opt/uploadFile, the message carrying the file's URL), and the
// conversation calls first fetch what others sent to this user from its im/pull (received messages
// count as unread). Without that setting nothing arrives from other users. Callbacks are called at
// once, on the caller's thread.
package io.rong.imlib;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener sReceiveMessageListener;

    private final Map<String, Map<String, Conversation>> conversationsByUser = new LinkedHashMap<>();
    private final Map<String, Map<String, List<Message>>> messagesByUser = new LinkedHashMap<>();
    private Map<String, Conversation> conversations = new LinkedHashMap<>();
    private Map<String, List<Message>> messages = new LinkedHashMap<>();
    private String currentUserId;
    private int nextMessageId = 1;

    /**
     * Only three codes here, while the SDK's ErrorCode has many more, one for each failure its
     * client or server can report.
     */
    public enum ErrorCode { UNKNOWN, PARAMETER_ERROR, NOT_CONNECTED }

    public enum ConnectionErrorCode { UNKNOWN, RC_CONN_TOKEN_INCORRECT, RC_CONN_TOKEN_EXPIRE }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Succeeds for any non-empty token; the token stands for the user here. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        // The SDK instead opens a connection to its IM server and answers later, not at once, with
        // the user id registered for the token, which is not the token itself; a wrong or expired
        // token fails there, but here any non-empty token passes.
        if (TextUtils.isEmpty(token)) {
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return INSTANCE;
        }
        INSTANCE.useStoreOf(token);
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(token);
        }
        return INSTANCE;
    }

    /**
     * The SDK calls this listener as each message arrives over its connection; here it is called
     * only inside pull, that is during getConversationList, getConversation, getLatestMessages and
     * getUnreadCount, and left counts the pulled messages still to be handed over.
     */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** The store of this user on the device, kept while another user is connected. */
    private synchronized void useStoreOf(String userId) {
        currentUserId = userId;
        if (!conversationsByUser.containsKey(userId)) {
            conversationsByUser.put(userId, new LinkedHashMap<>());
            messagesByUser.put(userId, new LinkedHashMap<>());
        }
        conversations = conversationsByUser.get(userId);
        messages = messagesByUser.get(userId);
    }

    public synchronized void logout() {
        currentUserId = null;
        conversations.clear();
        messages.clear();
    }

    public void disconnect() {
        currentUserId = null;
    }

    /** Stores the message as sent in its conversation (made if new) and reports success. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            message.setMessageId(nextMessageId++);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
        }
        if (callback != null) callback.onAttached(message);
        synchronized (this) {
            String key = key(message.getConversationType(), message.getTargetId());
            Conversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = Conversation.obtain(message.getConversationType(), message.getTargetId(), null);
                conversations.put(key, conversation);
            }
            conversation.setLatestMessage(message.getContent());
            conversation.setLatestMessageId(message.getMessageId());
            conversation.setObjectName(message.getObjectName());
            conversation.setSenderUserId(message.getSenderUserId());
            conversation.setSentTime(message.getSentTime());
            messagesOf(key).add(message);
        }
        relay(message);
        // Called even when relay failed and the message never left the device, whereas the SDK
        // reports a send that its server did not take through onError.
        if (callback != null) callback.onSuccess(message);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        pull();
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
            for (Conversation c : conversations.values()) {
                if (wanted == null || wanted.contains(c.getConversationType())) list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        if (callback != null) callback.onSuccess(list);
    }

    /** The conversation, or null when there is none with that target yet. */
    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        pull();
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(key(type, targetId));
        }
        if (callback != null) callback.onSuccess(conversation);
    }

    /** The newest count messages of a conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        pull();
        List<Message> list;
        synchronized (this) {
            list = new ArrayList<>(messagesOf(key(type, targetId)));
        }
        Collections.reverse(list);
        if (list.size() > count) list = new ArrayList<>(list.subList(0, count));
        if (callback != null) callback.onSuccess(list);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            conversationFor(type, targetId).setNotificationStatus(status);
        }
        if (callback != null) callback.onSuccess(status);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversationFor(type, targetId).setTop(isTop);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        if (callback != null) callback.onSuccess(removed);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            String key = key(type, targetId);
            messages.remove(key);
            Conversation conversation = conversations.get(key);
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
            }
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) conversation.setUnreadMessageCount(0);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public void getUnreadCount(Conversation.ConversationType[] types, boolean containBlocked, ResultCallback<Integer> callback) {
        pull();
        int count = 0;
        synchronized (this) {
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (Conversation c : conversations.values()) {
                if (!wanted.contains(c.getConversationType())) continue;
                if (!containBlocked && c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) continue;
                count += c.getUnreadMessageCount();
            }
        }
        if (callback != null) callback.onSuccess(count);
    }

    /** Posts a sent message to the relay (the backend stand-in), for its other users to pull. */
    private void relay(Message message) {
        MessageContent content = message.getContent();
        if (content == null || currentUserId == null) return;
        try {
            if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) upload((ImageMessage) content);
            JSONObject body = new JSONObject();
            body.put("conversationType", message.getConversationType().getValue());
            body.put("targetId", message.getTargetId());
            body.put("objectName", message.getObjectName());
            body.put("content", new String(content.encode(), StandardCharsets.UTF_8));
            body.put("sentTime", message.getSentTime());
            cloud("im/send", body);
        } catch (Exception ignored) {
            // the relay can't be reached: the message stays on this device only
        }
    }

    /** Uploads a picture's local file through the backend stand-in and keeps its URL as the remote address. */
    private void upload(ImageMessage image) throws Exception {
        String base = System.getProperty("app.domain");
        if (TextUtils.isEmpty(base) || image.getLocalPath() == null) return;
        byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(image.getLocalPath().getPath()).toPath());
        String boundary = "rc" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "e-circle/opt/uploadFile").openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + image.getLocalPath().getLastPathSegment() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                image.setRemoteUri(Uri.parse(answer.getJSONObject("result").getString("cdnUrl")));
            }
        } finally {
            c.disconnect();
        }
    }

    /** Fetches the messages others sent to this user and files them as received and unread. */
    private void pull() {
        if (currentUserId == null) return;
        JSONArray list;
        try {
            JSONObject answer = cloud("im/pull", new JSONObject());
            if (answer == null) return;
            list = answer.optJSONArray("result");
        } catch (Exception e) {
            return;
        }
        if (list == null) return;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            MessageContent content = o == null ? null : decode(o.optString("objectName"), o.optString("content"));
            if (content == null) continue;
            Conversation.ConversationType type = Conversation.ConversationType.setValue(o.optInt("conversationType"));
            String sender = o.optString("senderUserId");
            Message message = Message.obtain(type == Conversation.ConversationType.PRIVATE ? sender : o.optString("targetId"), type, content);
            synchronized (this) {
                message.setMessageId(nextMessageId++);
                message.setMessageDirection(Message.MessageDirection.RECEIVE);
                message.setSenderUserId(sender);
                message.setSentTime(o.optLong("sentTime", System.currentTimeMillis()));
                Conversation conversation = conversationFor(type, message.getTargetId());
                conversation.setLatestMessage(content);
                conversation.setLatestMessageId(message.getMessageId());
                conversation.setObjectName(message.getObjectName());
                conversation.setSenderUserId(sender);
                conversation.setSentTime(message.getSentTime());
                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                messagesOf(key(type, message.getTargetId())).add(message);
            }
            OnReceiveMessageListener listener = sReceiveMessageListener;
            if (listener != null) listener.onReceived(message, list.length() - i - 1);
        }
    }

    private static MessageContent decode(String objectName, String json) {
        try {
            JSONObject o = new JSONObject(json);
            switch (objectName) {
                case "RC:TxtMsg":
                    TextMessage text = TextMessage.obtain(o.optString("content"));
                    if (o.has("extra")) text.setExtra(o.optString("extra"));
                    return text;
                case "RC:ImgMsg":
                    String uri = o.optString("imageUri", o.optString("localPath"));
                    ImageMessage image = ImageMessage.obtain(Uri.parse(uri), Uri.parse(uri), o.optBoolean("isFull"));
                    image.setRemoteUri(Uri.parse(uri));
                    return image;
                case "RC:InfoNtf":
                    return InformationNotificationMessage.obtain(o.optString("message"));
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** One call to the relay with this user's IM token; null when no relay is set. */
    private JSONObject cloud(String path, JSONObject body) throws Exception {
        String base = System.getProperty("app.domain");
        if (TextUtils.isEmpty(base)) return null;
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("token", currentUserId);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            c.disconnect();
        }
    }

    /** The conversation with that target, made (empty) when there is none, for its settings. */
    private Conversation conversationFor(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId, null);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    private List<Message> messagesOf(String key) {
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        return list;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getName()) + ":" + targetId;
    }
}
