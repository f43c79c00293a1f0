// Stand-in for the MultiType-FilePicker library, written from the app's callers: a picked file.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only name, path, size and date; the library's BaseFile also has id, bucket and selected
 * fields.
 */
public abstract class BaseFile implements Parcelable {
    private String name;
    private String path;
    private long size;
    private long date;

    protected BaseFile() {
    }

    protected BaseFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        date = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    public long getDate() { return date; }

    public void setDate(long date) { this.date = date; }
}
