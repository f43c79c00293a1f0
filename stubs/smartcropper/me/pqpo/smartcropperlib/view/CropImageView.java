// Stand-in for the SmartCropper library's CropImageView, written from the app's callers: an ImageView
// that keeps the bitmap to crop and four crop points (the whole image until the user drags a corner);
// crop() cuts the bitmap to the rectangle those points span; the frame through the points is drawn over the
// picture with a mark on each corner. No edge detection (auto scan) here.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Point[] cropPoints;
    private int dragged = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    /** Maps the bitmap's pixels onto the view: the drawable's own scale, the image matrix and the padding. */
    private Matrix toView() {
        Matrix m = new Matrix(getImageMatrix());
        m.preScale((float) getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / bitmap.getHeight());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    /** The frame through the crop points, with a mark on each corner. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) return;
        float[] pts = new float[cropPoints.length * 2];
        for (int i = 0; i < cropPoints.length; i++) {
            pts[2 * i] = cropPoints[i].x;
            pts[2 * i + 1] = cropPoints[i].y;
        }
        toView().mapPoints(pts);
        float density = getResources().getDisplayMetrics().density;
        Path frame = new Path();
        for (int i = 0; i < pts.length; i += 2) {
            if (i == 0) frame.moveTo(pts[i], pts[i + 1]);
            else frame.lineTo(pts[i], pts[i + 1]);
        }
        frame.close();
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawPath(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < pts.length; i += 2) {
            canvas.drawCircle(pts[i], pts[i + 1], 8 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) return super.onTouchEvent(event);
        Matrix inverse = new Matrix();
        toView().invert(inverse);
        float[] pt = {event.getX(), event.getY()};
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
