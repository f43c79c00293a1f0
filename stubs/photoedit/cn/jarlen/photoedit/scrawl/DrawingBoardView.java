// Stand-in for the PhotoEdit library, written from the app's callers: a view that shows a photo
// and draws the finger's strokes onto a copy of it.
package cn.jarlen.photoedit.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingBoardView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mSource;
    private Bitmap mBoard;
    private Canvas mCanvas;
    private float mLastX;
    private float mLastY;

    public DrawingBoardView(Context context) {
        this(context, null);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** The photo to draw on; strokes go onto a copy of it. */
    void setBitmap(Bitmap source) {
        mSource = source;
        mBoard = source.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBoard);
        invalidate();
    }

    void setPen(int color, int alpha, float width) {
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        mPaint.setStrokeWidth(width);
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
        if (mCanvas == null) return false;
        float scale = getWidth() > 0 ? (float) mBoard.getWidth() / getWidth() : 1f;
        float x = event.getX() * scale;
        float y = event.getY() * scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCanvas.drawPoint(x, y, mPaint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}
