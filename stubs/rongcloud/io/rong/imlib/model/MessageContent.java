// Stand-in for the RongCloud IM SDK (the cloud IM service can't be reached here), written from the
// app's callers. Base of every message content (text, image, the app's own); a content class names
// its objectName with @MessageTag.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    /** The content as the JSON bytes that would go over the wire. */
    public abstract byte[] encode();

    public UserInfo getUserInfo() { return userInfo; }

    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
}
