// Stand-in for the RongCloud IM SDK (the cloud IM service can't be reached here), written from the
// app's callers. An image message: its local file, thumb and (once uploaded) remote address.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localPath;
    private Uri remoteUri;
    private boolean isFull;
    private String extra;

    /**
     * No byte[] constructor here, so this class cannot rebuild itself from the JSON it encodes,
     * unlike the SDK's ImageMessage, which parses that data.
     */
    public ImageMessage() {
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return obtain(thumUri, localUri, false);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localPath = localUri;
        message.isFull = isFull;
        return message;
    }

    public Uri getThumUri() { return thumUri; }

    public void setThumUri(Uri thumUri) { this.thumUri = thumUri; }

    public Uri getLocalPath() { return localPath; }

    public void setLocalPath(Uri localPath) { this.localPath = localPath; }

    public Uri getRemoteUri() { return remoteUri; }

    public void setRemoteUri(Uri remoteUri) { this.remoteUri = remoteUri; }

    public boolean isFull() { return isFull; }

    public void setIsFull(boolean isFull) { this.isFull = isFull; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public byte[] encode() {
        // Unlike the SDK's ImageMessage, this JSON carries no Base64 thumbnail under content and
        // no user info, so a receiver gets only the addresses, isFull and extra.
        JSONObject json = new JSONObject();
        try {
            if (remoteUri != null) json.put("imageUri", remoteUri.toString());
            if (localPath != null) json.put("localPath", localPath.toString());
            json.put("isFull", isFull);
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
        dest.writeParcelable(thumUri, flags);
        dest.writeParcelable(localPath, flags);
        dest.writeParcelable(remoteUri, flags);
        dest.writeInt(isFull ? 1 : 0);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            ImageMessage message = new ImageMessage();
            message.thumUri = in.readParcelable(Uri.class.getClassLoader());
            message.localPath = in.readParcelable(Uri.class.getClassLoader());
            message.remoteUri = in.readParcelable(Uri.class.getClassLoader());
            message.isFull = in.readInt() == 1;
            message.extra = in.readString();
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
