// Stand-in for the MultiType-FilePicker library, written from the app's callers: a picked document.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalFile extends BaseFile {
    private String mimeType;

    public NormalFile() {
    }

    protected NormalFile(Parcel in) {
        super(in);
        mimeType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mimeType);
    }

    public String getMimeType() { return mimeType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public static final Parcelable.Creator<NormalFile> CREATOR = new Parcelable.Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) { return new NormalFile(in); }

        @Override
        public NormalFile[] newArray(int size) { return new NormalFile[size]; }
    };
}
