package com.seltavex.zjyclapphoto.business.camera.filter;

import android.graphics.Bitmap;

/**
 * The filtered preview made for the filter at index.
 */
public class CoverBitmapModel {
    private final int index;
    private final Bitmap bitmap;

    public CoverBitmapModel(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
