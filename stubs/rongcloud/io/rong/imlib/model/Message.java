// Stand-in for the RongCloud IM SDK (the cloud IM service can't be reached here), written from the
// app's callers. A chat message: its conversation, direction, sender, time and content.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

/**
 * Not Parcelable here, unlike the SDK's Message, which implements Parcelable and also has fields
 * such as the received status and UId that this stub lacks.
 */
public class Message {
    public enum MessageDirection { SEND, RECEIVE }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String objectName;
    private MessageContent content;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private String senderUserId;
    private long sentTime;
    private String extra;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.setContent(content);
        return message;
    }

    public int getMessageId() { return messageId; }

    public void setMessageId(int messageId) { this.messageId = messageId; }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public void setConversationType(Conversation.ConversationType conversationType) { this.conversationType = conversationType; }

    public String getTargetId() { return targetId; }

    public void setTargetId(String targetId) { this.targetId = targetId; }

    public String getObjectName() { return objectName; }

    public void setObjectName(String objectName) { this.objectName = objectName; }

    public MessageContent getContent() { return content; }

    /** Also sets objectName from the content class's @MessageTag. */
    public void setContent(MessageContent content) {
        this.content = content;
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag != null) objectName = tag.value();
    }

    public MessageDirection getMessageDirection() { return messageDirection; }

    public void setMessageDirection(MessageDirection messageDirection) { this.messageDirection = messageDirection; }

    public String getSenderUserId() { return senderUserId; }

    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }

    public long getSentTime() { return sentTime; }

    public void setSentTime(long sentTime) { this.sentTime = sentTime; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }
}
