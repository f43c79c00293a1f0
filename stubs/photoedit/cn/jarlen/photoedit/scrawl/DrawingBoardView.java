// Stand-in for the PhotoEdit library, written from the app's callers: a view that shows a photo
// and draws the finger's strokes onto a copy of it (pixel by pixel, round pen, colour blended by
// the pen's alpha).
package cn.jarlen.photoedit.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingBoardView extends View {
    private Bitmap mSource;
    private Bitmap mBoard;
    private int mColor;
    private int mAlpha = 0xFF;
    private float mWidth = 12f;
    private float mLastX;
    private float mLastY;

    public DrawingBoardView(Context context) {
        this(context, null);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The photo to draw on; strokes go onto a copy of it. */
    void setBitmap(Bitmap source) {
        mSource = source;
        mBoard = source.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    void setPen(int color, int alpha, float width) {
        mColor = color;
        mAlpha = alpha;
        mWidth = width;
    }

    /** The photo with the strokes drawn so far. */
    Bitmap getBitmap() {
        return mBoard;
    }

    /** Drops every stroke. */
    public void clear() {
        if (mSource != null) setBitmap(mSource);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBoard != null) canvas.drawBitmap(mBoard, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBoard == null) return false;
        float scale = getWidth() > 0 ? (float) mBoard.getWidth() / getWidth() : 1f;
        float x = event.getX() * scale;
        float y = event.getY() * scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                stroke(mLastX, mLastY, x, y);
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /** Stamps the round pen along the segment from (x0, y0) to (x1, y1). */
    private void stroke(float x0, float y0, float x1, float y1) {
        int r = Math.max(1, Math.round(mWidth / 2));
        int w = mBoard.getWidth();
        int h = mBoard.getHeight();
        int left = Math.max(0, (int) Math.floor(Math.min(x0, x1)) - r);
        int top = Math.max(0, (int) Math.floor(Math.min(y0, y1)) - r);
        int right = Math.min(w - 1, (int) Math.ceil(Math.max(x0, x1)) + r);
        int bottom = Math.min(h - 1, (int) Math.ceil(Math.max(y0, y1)) + r);
        if (left > right || top > bottom) return;
        int rw = right - left + 1;
        int rh = bottom - top + 1;
        int[] pixels = new int[rw * rh];
        mBoard.getPixels(pixels, 0, rw, left, top, rw, rh);
        float dx = x1 - x0;
        float dy = y1 - y0;
        float len2 = dx * dx + dy * dy;
        for (int py = 0; py < rh; py++) {
            for (int px = 0; px < rw; px++) {
                float cx = left + px + 0.5f;
                float cy = top + py + 0.5f;
                float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((cx - x0) * dx + (cy - y0) * dy) / len2));
                float ex = cx - (x0 + t * dx);
                float ey = cy - (y0 + t * dy);
                if (ex * ex + ey * ey <= r * r) pixels[py * rw + px] = blend(pixels[py * rw + px]);
            }
        }
        mBoard.setPixels(pixels, 0, rw, left, top, rw, rh);
    }

    private int blend(int under) {
        int a = mAlpha;
        int r = (((mColor >> 16) & 0xFF) * a + ((under >> 16) & 0xFF) * (255 - a)) / 255;
        int g = (((mColor >> 8) & 0xFF) * a + ((under >> 8) & 0xFF) * (255 - a)) / 255;
        int b = ((mColor & 0xFF) * a + (under & 0xFF) * (255 - a)) / 255;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
