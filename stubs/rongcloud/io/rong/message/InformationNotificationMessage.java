// Stand-in for the RongCloud IM SDK (the cloud IM service can't be reached here), written from the
// app's callers. A grey tip line in a conversation ("X joined the group").
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    private String message;
    private String extra;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.message = message;
        return m;
    }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public byte[] encode() {
        // The user info set on this content is left out of the JSON here, where the SDK's encode
        // writes it under user.
        JSONObject json = new JSONObject();
        try {
            json.put("message", message);
            if (extra != null) json.put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator<InformationNotificationMessage> CREATOR =
            new Parcelable.Creator<InformationNotificationMessage>() {
                @Override
                public InformationNotificationMessage createFromParcel(Parcel in) {
                    InformationNotificationMessage m = obtain(in.readString());
                    m.extra = in.readString();
                    return m;
                }

                @Override
                public InformationNotificationMessage[] newArray(int size) {
                    return new InformationNotificationMessage[size];
                }
            };
}
