/*
 * Draws a radar chart: five concentric regular polygons with mDataCount vertices, spokes from the
 * center to each outer vertex, two score series shown as dots and translucent filled polygons, and
 * a title outside each vertex. Attribute values are read once in init into the m* fields, and the
 * paints are built from those fields. onSizeChanged fixes the radius and center, and every drawing
 * step turns an (index, factor) pair into pixels through getPoint. The setters only store new
 * state and do not invalidate, so the change appears on the next draw pass.
 */
package com.seltavex.topeducation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.icu.text.DecimalFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.seltavex.topeducation.R;
import com.seltavex.topeducation.utils.DensityUtil;

import java.util.Locale;

/**
 * 自定义雷达图
 *
 */
public class AbilityView extends View {
    /**
     * Fallback values that init uses when the XML attribute is absent or attrs is null.
     */
    private int defDataCount = 7;
    private int defLineColor = Color.RED;
    private float defLineStrokeWidth = DensityUtil.dip2px(1);
    private int defDotColor = Color.RED;
    private float defDotStrokeWidth = DensityUtil.dip2px(1);
    private float defDotRadius = DensityUtil.dip2px(3);
    private int defCoverColor = Color.DKGRAY;
    private float defCoverStrokeWidth = DensityUtil.dip2px(1.5f);
    private int defTextSize = DensityUtil.dip2px(12);
    private int defTextColor = Color.GRAY;
    private int defTextSize2 = DensityUtil.dip2px(16);
    private int defTextColor2 = Color.BLACK;
    private int defCenterTextSize = DensityUtil.dip2px(20);
    private int defCenterTextColor = Color.RED;

    /**
     * Resolved from attributes or the def* fallbacks. initPaint copies them into the paints once,
     * so later changes reach drawing only through setTextColor and setTextSize, which update the
     * paint as well.
     */
    private int mDataCount;
    private int mLineColor;
    private float mLineStrokeWidth;
    private int mDotColor;
    private int mDotColor2;
    private float mDotStrokeWidth;
    private float mDotRadius;
    private int mCoverColor;
    private int mCoverColor2;
    private float mCoverStrokeWidth;
    private int mTextColor;
    private float mTextSize;
    private int mTextColor2;
    private float mTextSize2;
    private int mCenterTextColor;
    private float mCenterTextSize;


    /**
     * Set only in onSizeChanged, so radius and center stay zero until the first layout and every
     * point collapses to the origin.
     */
    private float radius;
    private int centerX;
    private int centerY;
    /**
     * Angle between adjacent spokes in radians, 2π / mDataCount; for 7 dimensions this is about
     * 0.898.
     */
    private float perAngle;

    /**
     * Each entry is a raw score up to 100, passed to getPoint as the radius factor score / 100, so
     * 100 lands on the outer ring and 50 on the middle. Nine zeros let any count up to nine be
     * drawn before setScores is called.
     */
    private float[] scores = {0f, 0f, 0f, 0f, 0f, 0f, 0f,0f,0f};

    /**
     * Second series on the same 0–100 scale. drawDot2 and drawRegion2 paint it over the first
     * series.
     */
    private float[] scores2 = {0f, 0f, 0f, 0f, 0f, 0f, 0f,0f,0f};

    //维度标题
    private String[] titles = {"战绩(KDA)", "推进", "输出", "发育", "团战","生存","计谋"};
    //维度评分
    private String[] titles2 = {"85", "96", "72", "91", "68","96","88"};

    /**
     * Each paint is created once in initPaint. The cover paints have their style switched on every
     * draw call.
     */
    private Paint mLinePaint;
    private Paint mDotPaint;
    private Paint mDotPaint2;
    private Paint mCoverPaint;
    private Paint mCoverPaint2;
    private Paint mTextPaint;
    private Paint mTextPaint2;
    private Paint mCenterTextPaint;

    public AbilityView(Context context) {
        this(context, null);
    }

    public AbilityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both funnel into this one, so init always runs with a
     * possibly null attrs.
     */
    public AbilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化操作
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With null attrs every lookup returns its fallback. Both dot colors fall back to
        // defDotColor, and both cover colors fall back to defCoverColor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AbilityView, defStyleAttr, 0);

        mDataCount = typedArray.getInteger(R.styleable.AbilityView_dataCount, defDataCount);
        mLineColor = typedArray.getColor(R.styleable.AbilityView_gridLineColor, defLineColor);
        mLineStrokeWidth = typedArray.getDimension(R.styleable.AbilityView_gridLineStrokeWidth, defLineStrokeWidth);
        mDotColor = typedArray.getColor(R.styleable.AbilityView_dotColor, defDotColor);
        mDotColor2 = typedArray.getColor(R.styleable.AbilityView_dotColor2, defDotColor);
        mDotStrokeWidth = typedArray.getDimension(R.styleable.AbilityView_dotStrokeWidth, defDotStrokeWidth);
        mDotRadius = typedArray.getDimension(R.styleable.AbilityView_dotRadius, defDotRadius);
        mCoverColor = typedArray.getColor(R.styleable.AbilityView_coverColor, defCoverColor);
        mCoverColor2 = typedArray.getColor(R.styleable.AbilityView_coverColor2, defCoverColor);
        mCoverStrokeWidth = typedArray.getDimension(R.styleable.AbilityView_coverStrokeWidth, defCoverStrokeWidth);
        mTextColor = typedArray.getColor(R.styleable.AbilityView_textColor, defTextColor);
        mTextSize = typedArray.getDimension(R.styleable.AbilityView_textSize, defTextSize);
        mTextColor2 = typedArray.getColor(R.styleable.AbilityView_textColor2, defTextColor2);
        mTextSize2 = typedArray.getDimension(R.styleable.AbilityView_textSize2, defTextSize2);
        mCenterTextSize = typedArray.getDimension(R.styleable.AbilityView_centerTextSize, defCenterTextSize);
        mCenterTextColor = typedArray.getColor(R.styleable.AbilityView_centerTextColor, defCenterTextColor);

        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        typedArray.recycle();

        // initPerAngle throws when the XML dataCount is below 3, which makes inflation fail. It
        // and initPaint must run after the fields above are filled.
        initPerAngle();
        initPaint();

    }

    /**
     * 计算每个角的弧度
     */
    public void initPerAngle() {
        // A polygon needs at least three vertices, so smaller counts are rejected rather than
        // producing a degenerate shape.
        if (mDataCount >= 3) {
            perAngle = (float) ( 2 * Math.PI/ mDataCount);
        } else {
            throw new IllegalArgumentException("Edge of polygon can't be less than three");
        }
    }

    /**
     * 实例化画笔
     */
    private void initPaint() {
        // Grid rings and spokes share this stroke-only paint.
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mLineStrokeWidth);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStrokeWidth(mDotStrokeWidth);
        mDotPaint.setColor(mDotColor);
        mDotPaint.setStyle(Paint.Style.STROKE);

        mDotPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint2.setStrokeWidth(mDotStrokeWidth);
        mDotPaint2.setColor(mDotColor2);
        mDotPaint2.setStyle(Paint.Style.STROKE);

        mCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCoverPaint.setStrokeWidth(mCoverStrokeWidth);
        mCoverPaint.setColor(mCoverColor);
        // setColor also replaces alpha, so the 120/255 transparency must be set after it. The
        // style is left to drawRegion.
        mCoverPaint.setAlpha(120);

        mCoverPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCoverPaint2.setStrokeWidth(mCoverStrokeWidth);
        mCoverPaint2.setColor(mCoverColor2);
        // Same transparency for the second series so both regions stay see-through where they
        // overlap.
        mCoverPaint2.setAlpha(120);


        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStyle(Paint.Style.FILL);

        mTextPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint2.setColor(mTextColor2);
        mTextPaint2.setTextSize(mTextSize2);
        mTextPaint2.setStyle(Paint.Style.FILL);

        // Used only by drawScore for the centered average.
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(mCenterTextColor);
        mCenterTextPaint.setTextSize(mCenterTextSize);
        mCenterTextPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer arithmetic gives 60% of half the shorter side, truncated. For example, 500×400
        // gives 400/2 = 200, then 200×3 = 600, then 600/5 = 120. The gap leaves room for titles
        // placed at 1.2–1.4× the radius.
        radius = Math.min(w, h) / 2 * 3 / 5;
        centerX = w / 2;
        centerY = h / 2;

        // Requests a redraw with the new geometry; it is also safe to call off the UI thread.
        postInvalidate();
    }

    /**
     * Order sets the layering: grid first, then dots and regions, with the second series above the
     * first, and titles last on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawPolygon(canvas);
        drawLines(canvas);
        drawDots(canvas);
        drawDot2(canvas);
        drawRegion(canvas);
        drawRegion2(canvas);
        drawTitle(canvas);
    }

    /**
     * 绘制正多边形
     */
    private void drawPolygon(Canvas canvas) {
        // Five rings at 20% steps, so each ring marks 20 points on the 0–100 score scale.
        drawPolygon(canvas, 1.0f);
        drawPolygon(canvas, 0.8f);
        drawPolygon(canvas, 0.6f);
        drawPolygon(canvas, 0.4f);
        drawPolygon(canvas, 0.2f);
    }

    /**
     * 通过缩小系数绘制正多边形
     *
     * @param canvas
     * @param factor
     */
    private void drawPolygon(Canvas canvas, float factor) {
        // Visits the vertices in index order and closes the path back to vertex 0.
        Path path = new Path();
        Point point;
        for (int i = 0; i < mDataCount; i++) {
            point = getPoint(i, factor);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        canvas.drawPath(path, mLinePaint);
    }

    /**
     * 绘制中心点到多边形顶点之间的线
     *
     * @param canvas
     */
    private void drawLines(Canvas canvas) {
        // One Path is reset and reused for each spoke. Each spoke runs from the center to the
        // vertex at factor 1.0.
        Path path = new Path();
        for (int i = 0; i < mDataCount; i++) {
            path.reset();
            path.moveTo(centerX, centerY);
            path.lineTo(getPoint(i, 1.0f).x, getPoint(i, 1.0f).y);
            canvas.drawPath(path, mLinePaint);
        }
    }

    /**
     * 绘制节点
     *
     * @param canvas
     */
    private void drawDots(Canvas canvas) {
        // score / 100 is the radius factor, so a score of 0 sits at the center and 100 sits on the
        // outer ring.
        for (int i = 0; i < mDataCount; i++) {
            Point point = getPoint(i, scores[i] / 100f);
            canvas.drawCircle(point.x, point.y, mDotRadius, mDotPaint);
        }
    }

    /**
     * Uses a fixed radius of 2 pixels instead of mDotRadius.
     */
    private void drawDot2(Canvas canvas) {
        for (int i = 0; i < mDataCount; i++) {
            Point point = getPoint(i, scores2[i] / 100f);
            canvas.drawCircle(point.x, point.y, 2, mDotPaint2);
        }
    }

    /**
     * 绘制覆盖区域
     *
     * @param canvas
     */
    private void drawRegion(Canvas canvas) {
        // The same scaling as drawDots, with the points joined into a closed polygon.
        Path path = new Path();
        for (int i = 0; i < mDataCount; i++) {
            Point point = getPoint(i, scores[i] / 100f);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();

        // The outline is painted twice, once as a stroke and once within the fill-and-stroke pass.
        // At alpha 120 the edge therefore shows more opaque than the interior. The paint is left
        // in FILL_AND_STROKE afterwards.
        mCoverPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mCoverPaint);
        mCoverPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, mCoverPaint);
    }

    /**
     * Same as drawRegion but for scores2 with the second cover paint. Because it is drawn later,
     * it lies over the first region.
     */
    private void drawRegion2(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < mDataCount; i++) {
            Point point = getPoint(i, scores2[i] / 100f);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();

        mCoverPaint2.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mCoverPaint2);
        mCoverPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, mCoverPaint2);
    }

    /**
     * 绘制评分文字
     *
     * @param canvas
     */
    private void drawScore(Canvas canvas) {
        // Averages the first mDataCount scores and formats the result to two decimals. For
        // example, 80, 90 and 70 average to 80, shown as "80.00". The text is centered on the
        // chart center.
        float total = 0;
        for (int i = 0; i < mDataCount; i++) {
            total += scores[i];
        }
        float avg = total / (mDataCount * 1.0f);
        DecimalFormat decimalFormat = null;
        String text = "";
        // android.icu classes exist only from API 24. Older devices use String.format with a fixed
        // locale so the decimal separator stays a dot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            decimalFormat = new DecimalFormat("0.00");
            text = decimalFormat.format(avg);//format 返回的是字符串
        } else {
            text = String.format(Locale.CHINA, "%.2f", avg);

        }

        drawText(text, centerX, centerY, mCenterTextPaint, canvas);
    }

    /**
     * 绘制标题
     *
     * @param canvas
     */
    private void drawTitle(Canvas canvas) {
        // Index 0 is placed at 1.2× the radius and the others at 1.4×. With radius 120, that is
        // 144 px and 168 px from the center. drawTitle reads titles[i] for every index below
        // mDataCount.
        for (int i = 0; i < mDataCount; i++) {

            Point point;
            if (i == 0) {
                point = getPoint(0, 1.2f);
            } else {
                point = getPoint(i, 1.4f);
            }
            drawText(titles[i], point.x, point.y, mTextPaint, canvas);
        }
    }

    /**
     * 绘制文字
     *
     * @param text
     * @param centerX
     * @param centerY
     * @param paint
     * @param canvas
     */
    private void drawText(String text, float centerX, float centerY, Paint paint, Canvas canvas) {
        // Centers the measured text bounds on the given point. Half the width is subtracted
        // horizontally, using integer division. Half the height is added to the baseline so the
        // glyphs sit roughly centered vertically.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float x = centerX - rect.width() / 2;
        float y = centerY + rect.height() / 2;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 计算坐标
     *
     * @param position
     * @return
     */
    private Point getPoint(int position, float factor) {
        // Angles are measured from straight up: sin gives x and cos gives y. For an odd count, y
        // is subtracted because screen y grows downward. For 5 dimensions at radius 100, index 0
        // lands at (cx, cy−100) and indices advance clockwise.
        float x = (float) (radius * Math.sin(perAngle * position) * factor);
        float y = (float) (radius * Math.cos(perAngle * position) * factor);
        int pX;
        int pY;
        //奇数
        if (mDataCount % 2 != 0) {
            pX = (int) (centerX + x);
            pY = (int) (centerY - y);
        } else {
            //偶数
            float originX = (float) (perAngle / 2 - Math.PI);
            pX = (int) (centerX + x * Math.cos(originX) - y * Math.sin(originX));
            pY = (int) (centerY + x * Math.sin(originX) + y * Math.cos(originX));
        }

        return new Point(pX, pY);
    }

    /**
     * Same mapping as getPoint, then shifted up by 1.3× the title text size, truncated. With a 36
     * px text size the shift is 46 px.
     */
    private Point getTitle2Point(int position,float factor) {
        float x = (float) (radius * Math.sin(perAngle * position) * factor);
        float y = (float) (radius * Math.cos(perAngle * position) * factor);
        int pX;
        int pY;
        //奇数
        if (mDataCount % 2 != 0) {
            pX = (int) (centerX + x);
            pY = (int) (centerY - y);
        } else {
            //偶数
            float originX = (float) (perAngle / 2 - Math.PI);
            pX = (int) (centerX + x * Math.cos(originX) - y * Math.sin(originX));
            pY = (int) (centerY + x * Math.sin(originX) + y * Math.cos(originX));
        }

        return new Point(pX, pY - (int)(1.3 * mTextSize));
    }

    /**
     * 设置维度数量
     *
     * @param dataCount
     * @return
     */
    public AbilityView setDataCount(int dataCount) {
        // Only the count and angle change. The score and title arrays must already hold at least
        // this many entries, because the draw methods index them up to mDataCount − 1.
        if (dataCount >= 3) {
            mDataCount = dataCount;
        } else {
            throw new IllegalArgumentException("Edge of polygon can't be less than three");
        }
        initPerAngle();

        return this;
    }

    /**
     * 设置标题颜色
     *
     * @param textColor
     * @return
     */
    public AbilityView setTextColor(int textColor) {
        // The paint was built once, so it is updated here together with the field.
        mTextColor = textColor;
        mTextPaint.setColor(textColor);

        return this;
    }

    /**
     * 设置标题文字大小
     *
     * @param textSize
     * @return
     */
    public AbilityView setTextSize(float textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(textSize);

        return this;
    }

    /**
     * 设置各个维度的原始值
     * 限制：value <= 100
     *
     * @param scores
     * @return
     */
    public AbilityView setScores(float[] scores) {
        // Longer arrays are accepted and entries past mDataCount are ignored. Only values above
        // 100 are rejected.
        if (scores == null || scores.length < mDataCount) {
            throw new IllegalArgumentException("scores size can't be less than " + mDataCount);
        }
        for (float value : scores) {
            if (value > 100) {
                throw new IllegalArgumentException("value in scores can't be more than 100.0f");
            }
        }
        // The caller's array is kept by reference, not copied, so later edits to it show on the
        // next draw.
        this.scores = scores;

        return this;
    }
    /**
     * Same length and upper-bound checks as setScores, applied to the second series.
     */
    public AbilityView setScores2(float[] scores) {
        if (scores == null || scores.length < mDataCount) {
            throw new IllegalArgumentException("scores size can't be less than " + mDataCount);
        }
        for (float value : scores) {
            if (value > 100) {
                throw new IllegalArgumentException("value in scores can't be more than 100.0f");
            }
        }
        this.scores2 = scores;

        return this;
    }

    /**
     * 设置各个标题
     *
     * @param titles
     * @return
     */
    public AbilityView setTitles(String[] titles) {
        // Every entry is checked, including those beyond mDataCount, so any null or empty string
        // rejects the whole array.
        if (titles == null || titles.length < mDataCount) {
            throw new IllegalArgumentException("titles size can't be less than " + mDataCount);
        }
        for (String value : titles) {
            if (TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException("value in titles can't be null or empty");
            }
        }
        this.titles = titles;

        return this;
    }
    /**
     * Same checks as setTitles, but it returns void and cannot be chained.
     */
    public void setTitles2(String[] titles2) {
        if (titles2 == null || titles2.length < mDataCount) {
            throw new IllegalArgumentException("titles2 size can't be less than " + mDataCount);
        }
        for (String value : titles2) {
            if (TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException("value in scores2 can't be null or empty");
            }
        }
        this.titles2 = titles2;
    }
}
