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
        return scaled(bitmap, w, h);
    }

    /** Nearest-pixel scaling to w x h. */
    private static Bitmap scaled(Bitmap bitmap, int w, int h) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int[] in = new int[bw * bh];
        bitmap.getPixels(in, 0, bw, 0, 0, bw, bh);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = Math.min(bh - 1, (int) ((long) y * bh / h));
            for (int x = 0; x < w; x++) {
                out[y * w + x] = in[sy * bw + Math.min(bw - 1, (int) ((long) x * bw / w))];
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
