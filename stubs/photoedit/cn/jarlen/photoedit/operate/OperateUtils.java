// Stand-in for the PhotoEdit library, written from the app's callers: fits a photo to a view.
package cn.jarlen.photoedit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

public class OperateUtils {
    private final Activity activity;

    public OperateUtils(Activity activity) {
        this.activity = activity;
    }

    /** The photo scaled (aspect kept) to the view's width, and within its height when it has one. */
    public Bitmap compressionFiller(Bitmap bitmap, View contentView) {
        if (bitmap == null) return null;
        int viewWidth = contentView.getWidth();
        int viewHeight = contentView.getHeight();
        if (viewWidth <= 0) viewWidth = activity.getResources().getDisplayMetrics().widthPixels;
        float scale = (float) viewWidth / bitmap.getWidth();
        if (viewHeight > 0) scale = Math.min(scale, (float) viewHeight / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
