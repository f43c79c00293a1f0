/*
 * Carries a page reference through the IM kit in two forms. encode and the byte[] constructor turn
 * the seven string fields into UTF-8 JSON and back. writeToParcel and CREATOR move the same fields
 * through a Parcel. Outgoing messages come from obtain, which fills five fields; setGroupId and
 * setExtra add the optional two afterwards.
 */
package com.seltavex.topeducation.business.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A chat message that shares a page (a circle, a post, a news item): title, text, picture, link,
 * and a type; extra holds the shared item's ids as JSON.
 */
@MessageTag(value = "ZJY:ShareMsg", flag = MessageTag.ISCOUNTED)
public class ShareMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    private String h5Url;
    private String type;
    private String groupId;
    private String extra;

    public ShareMessage() {
    }

    /**
     * A null payload, a payload that is not JSON, or a missing key each leaves the matching field
     * null, because optString falls back to the given null.
     */
    public ShareMessage(byte[] data) {
        if (data == null) return;
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            title = json.optString("title", null);
            content = json.optString("content", null);
            imgUrl = json.optString("imgUrl", null);
            h5Url = json.optString("h5Url", null);
            type = json.optString("type", null);
            groupId = json.optString("groupId", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            // Leave the fields unset when the payload is not valid JSON.
        }
    }

    /**
     * groupId and extra stay null until they are set through their setters.
     */
    public static ShareMessage obtain(String title, String content, String imgUrl, String h5Url, String type) {
        ShareMessage m = new ShareMessage();
        m.title = title;
        m.content = content;
        m.imgUrl = imgUrl;
        m.h5Url = h5Url;
        m.type = type;
        return m;
    }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getImgUrl() { return imgUrl; }

    public String getH5Url() { return h5Url; }

    public String getType() { return type; }

    public String getGroupId() { return groupId; }

    public void setGroupId(String groupId) { this.groupId = groupId; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so any null field is written as an
            // absent key and reads back as null. For example, obtain("Hi", null, ...) encodes with
            // no content key.
            json.put("title", title);
            json.put("content", content);
            json.put("imgUrl", imgUrl);
            json.put("h5Url", h5Url);
            json.put("type", type);
            if (groupId != null) json.put("groupId", groupId);
            if (extra != null) json.put("extra", extra);
        } catch (JSONException e) {
            // encode cannot declare a checked exception, so a JSONException is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // Uses the same charset as the decoding constructor, so non-ASCII text survives the round
        // trip.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel. There, the first five strings are read as
        // obtain's arguments, which Java evaluates left to right, and then groupId and extra are
        // read.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imgUrl);
        dest.writeString(h5Url);
        dest.writeString(type);
        dest.writeString(groupId);
        dest.writeString(extra);
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ShareMessage> CREATOR = new Parcelable.Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            ShareMessage m = obtain(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
            m.groupId = in.readString();
            m.extra = in.readString();
            return m;
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };
}
