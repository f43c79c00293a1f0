package com.seltavex.zjyclapphoto.push;

/**
 * The JSON summary of a push notification: its type and the text to show.
 */
public class PushMsgEntity {
    private String msgType;
    private String message;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
