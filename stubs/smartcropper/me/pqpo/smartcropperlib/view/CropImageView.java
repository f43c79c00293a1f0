// Stand-in for the SmartCropper library's CropImageView, written from the app's callers: an ImageView
// that keeps the bitmap to crop and four crop points (the whole image until the user drags a corner);
// crop() cuts the bitmap to the rectangle those points span. No edge detection (auto scan) here.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Point[] cropPoints;
    private int dragged = -1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScanEnable(boolean enable) {
        // Edge detection is not part of this stand-in; the crop starts at the whole image either way.
    }

    public void setImageToCrop(Bitmap bmp) {
        bitmap = bmp;
        cropPoints = bmp == null ? null : new Point[] {new Point(0, 0), new Point(bmp.getWidth(), 0),
                new Point(bmp.getWidth(), bmp.getHeight()), new Point(0, bmp.getHeight())};
        setImageBitmap(bmp);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    public void setCropPoints(Point[] points) {
        cropPoints = points;
        invalidate();
    }

    /** The bitmap cut to the rectangle its crop points span, or null without a bitmap or an empty area. */
    public Bitmap crop() {
        if (bitmap == null || cropPoints == null) return null;
        int left = bitmap.getWidth(), top = bitmap.getHeight(), right = 0, bottom = 0;
        for (Point p : cropPoints) {
            left = Math.min(left, Math.max(0, p.x));
            top = Math.min(top, Math.max(0, p.y));
            right = Math.max(right, Math.min(bitmap.getWidth(), p.x));
            bottom = Math.max(bottom, Math.min(bitmap.getHeight(), p.y));
        }
        if (right <= left || bottom <= top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) return super.onTouchEvent(event);
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] pt = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(pt);
        int x = Math.round(pt[0]), y = Math.round(pt[1]);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                long best = Long.MAX_VALUE;
                for (int i = 0; i < cropPoints.length; i++) {
                    long dx = cropPoints[i].x - x, dy = cropPoints[i].y - y;
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        dragged = i;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    cropPoints[dragged].set(Math.max(0, Math.min(bitmap.getWidth(), x)),
                            Math.max(0, Math.min(bitmap.getHeight(), y)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
