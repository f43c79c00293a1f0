// Stand-in for the MultiType-FilePicker library, written from the app's callers: a picked audio file.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioFile extends BaseFile {
    private long duration;

    public AudioFile() {
    }

    protected AudioFile(Parcel in) {
        super(in);
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
    }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) { return new AudioFile(in); }

        @Override
        public AudioFile[] newArray(int size) { return new AudioFile[size]; }
    };
}
