// Stand-in for the ImageEditor library's photo filters (native code there), written from the
// app's callers as pure-Java colour filters: 0 keeps the photo, 1 makes it black and white.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {

    /** The photo with filter number index applied; an index without a filter keeps it as it is. */
    public static Bitmap filterPhoto(Bitmap bitmap, int index) {
        if (bitmap == null) return null;
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (index == 1) blackAndWhite(out);
        return out;
    }

    private static void blackAndWhite(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            int y = (r * 299 + g * 587 + b * 114) / 1000;
            pixels[i] = (p & 0xFF000000) | (y << 16) | (y << 8) | y;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
