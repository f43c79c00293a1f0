package com.seltavex.zjyclapphoto.business.camera.filter;

import android.graphics.Bitmap;

/**
 * One entry of the filter strip: its name, its place in the list and its preview.
 */
public class FilterModel {
    private String filterName;
    private int index;
    private int resId;
    private Bitmap coverBitmap;

    public FilterModel() {
    }

    public FilterModel(int resId) {
        this.resId = resId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getResId() {
        return resId;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }
}
