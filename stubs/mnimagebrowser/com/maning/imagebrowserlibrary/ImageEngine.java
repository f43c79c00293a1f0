// Small stand-in for the MNImageBrowser library (not served here), written from the app's callers:
// a full-screen pager of the given images (loaded by the caller's ImageEngine), opened at a position.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** Loads one image url into the browser's ImageView; progressView shows while it loads. */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
