/*
 * Draws an open circular gauge of small rounded tick marks, fills a leading run of them in a
 * brighter paint to show progress, and prints the current value with a fixed unit symbol below the
 * centre. Measurement picks the padding and size. onSizeChanged takes the radius from the width
 * and builds a single tick path at the top centre, and onDraw stamps that path repeatedly by
 * rotating the canvas. setValue clamps a number to the calibration range, maps it piecewise onto
 * the arc through the large calibration values, and either jumps there or animates both the sweep
 * angle and the displayed number. Tick spacing is derived state that resetCalibrationData must
 * recompute whenever the label count, the ticks between labels or the sweep angle change.
 */
package com.evdanix.qbankbase.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evdanix.qbankbase.filter.QbankUtils;

public class QbankDashboardView extends View {
    protected int mWidth;
    protected int mHeight;
    /**
     * 圆的半径
     */
    protected int mRadius;
    /**
     * 大刻度圆弧角度
     */
    protected float mLargeCalibrationBetweenAngle;

    /**
     * 小刻度圆弧角度
     */
    protected float mSmallCalibrationBetweenAngle;

    /**
     * 起始角度
     */
    protected float mArcStartAngle;// 165
    /**
     * 扫过的角度
     */
    protected float mArcSweepAngle;// 210

    /**
     * 允许的最小数字
     */
    private double mMin;
    /**
     * 允许的最大数字
     */
    private double mMax;
    /**
     * 默认的大刻度数字
     */
    private static final double[] DEFAULT_CALIBRATION_NUMBER = new double[]{0, 100};
    /**
     * 需要显示的刻度文字(大刻度)
     */
    protected double[] mCalibrationNumberText;
    /**
     * 进度条的动画时间
     */
    private long mProgressAnimTime;
    /**
     * 默认进度条的动画时间
     */
    private static final long DEFAULT_PROGRESS_ANIM_TIME = 2500;
    /**
     * 顶部源点的Y坐标
     */
    private float mPaddingTop;
    /**
     * 刻度的半径
     */
    private float mArcCalibrationRadius;
    /**
     * 刻度的半径(默认)
     */
    private static final float DEFAULT_ARC_CALIBRATION_RADIUS = 2.5f;
    /**
     * 三阶贝塞尔曲线的控制点近似一个圆的比率
     */
    private static final float CONTROL_RATIO = 0.55191505f;

    /**
     * 文字和弧之间的距离px
     */
    protected int mTextSpacing;
    /**
     * 文字和弧之间的默认距离
     */
    private static final int DEFAULT_TEXT_SPACING = 7;

    @ColorInt
    private static final int DEFAULT_ARC_COLOR = Color.argb(120, 255, 255, 255);
    @ColorInt
    private static final int DEFAULT_PROGRESS_COLOR = Color.argb(200, 255, 255, 255);

    /**
     * 默认宽高
     */
    private static final int DEFAULT_SIZE = 250;
    private Path mArcCalibrationPath;
    private Paint mPaintArc;
    private Paint mPaintProgress;

    /**
     * 进度的扫过角度
     */
    private float mProgressSweepAngle;

    /**
     * 大刻度的数量
     */
    protected int mLargeCalibrationNumber;
    /**
     * 大刻度之间有几个小刻度线(固定值)
     */
    protected int mLargeBetweenCalibrationNumber;
    /**
     * 总刻度线的数量
     */
    protected int mCalibrationTotalNumber;
    /**
     * 文字画笔
     */
    protected Paint mPaintValue;
    /**
     * 文字画笔
     */
    protected Paint mPaintSymbol;
    /**
     * 总的显示文本
     */
    private double mValue;
    @ColorInt
    private static final int DEFAULT_VALUE_TEXT_COLOR = 0xFFFFFFFF;
    private static final float DEFAULT_VALUE_TEXT_SIZE = 50;
    @ColorInt
    private static final int DEFAULT_SYMBOL_COLOR = 0xFFFFFFFF;
    private static final String DEFAULT_SYMBOL = "分";
    private static final float DEFAULT_SYMBOL_TEXT_SIZE = 12;
    /** 刻度之间点的个数 */
    private static final int DEFAULT_LARGE_BETWEEN_CALIBRATION_NUMBER = 23;
    /** 起始弧度角度 */
    private static final float DEFAULT_ARC_START_ANGLE = 165;
    /** 扫过的弧度角度 */
    private static final float DEFAULT_ARC_SWEEP_ANGLE = 210;


    /**
     * padding
     */
    protected float mPadding;
    private static final int DEFAULT_PADDING = 10;

    public QbankDashboardView(Context context) {
        this(context, null);
    }

    public QbankDashboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QbankDashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        /** 完成赋值操作 */
        mTextSpacing = dp2px(DEFAULT_TEXT_SPACING);
        // Defaults to the range 0 to 100 with two large calibrations; mMin and mMax are read from
        // the first and last entries of this array here and in setCalibration.
        mCalibrationNumberText = DEFAULT_CALIBRATION_NUMBER;
        mMin = mCalibrationNumberText[0];
        mMax = mCalibrationNumberText[mCalibrationNumberText.length - 1];
        mArcStartAngle = DEFAULT_ARC_START_ANGLE;
        mArcSweepAngle = DEFAULT_ARC_SWEEP_ANGLE;
        mProgressAnimTime = DEFAULT_PROGRESS_ANIM_TIME;
        mLargeCalibrationNumber = mCalibrationNumberText.length;
        mLargeBetweenCalibrationNumber = DEFAULT_LARGE_BETWEEN_CALIBRATION_NUMBER;
        // Must run after the label count and the between-count are set, since it derives the total
        // tick count and both spacing angles from them; with the defaults that is 25 ticks, 8.75
        // degrees apart.
        resetCalibrationData();
        mPaintValue = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintValue.setTextAlign(Paint.Align.CENTER);
        mPaintValue.setTextSize(sp2px(DEFAULT_VALUE_TEXT_SIZE));
        mPaintValue.setColor(DEFAULT_VALUE_TEXT_COLOR);

        mPaintSymbol = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintSymbol.setTextAlign(Paint.Align.LEFT);
        mPaintSymbol.setTextSize(sp2px(DEFAULT_SYMBOL_TEXT_SIZE));
        mPaintSymbol.setColor(DEFAULT_SYMBOL_COLOR);
        // initView sets the tick radius that initPath later reads, so it has to run before the
        // first onSizeChanged builds the path.
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The centre is taken as (mRadius, mRadius) for both axes in every rotate, so the gauge is
        // laid out in the top width-by-width square whatever mHeight is.
        mRadius = mWidth / 2;
        // The tick path's position depends on mRadius, so it is rebuilt on each size change;
        // initArcRect keeps only the top value.
        initArcRect(mPadding, mPadding, mWidth - mPadding, mWidth - mPadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = dp2px(DEFAULT_SIZE);
        // mPadding becomes the largest of the four paddings but never less than 10dp; it is set
        // here so that onSizeChanged, which follows measurement, can place the top tick that far
        // below the top edge.
        mPadding = Math.max(getPaddingLeft(), getPaddingTop());
        mPadding = Math.max(mPadding, getPaddingRight());
        mPadding = Math.max(mPadding, getPaddingBottom());
        mPadding = Math.max(dp2px(DEFAULT_PADDING), mPadding);

        int measureWidth = measureSize(widthMeasureSpec, defaultSize);
        int measureHeight = measureSize(heightMeasureSpec, defaultSize);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Only EXACTLY uses the parent's size; AT_MOST and UNSPECIFIED both fall back to the 250dp
     * default, so wrap_content yields the default whatever space is available.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int measureSize = defaultSize;
        if (specMode == MeasureSpec.AT_MOST) {
            measureSize = defaultSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            measureSize = specSize;
        }
        return measureSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the dim full scale is drawn first, then the brighter progress ticks over
        // its start, then the text on top; the progress call passes the animated angle, not the
        // target.
        drawArc(canvas, mArcStartAngle, mArcSweepAngle);
        drawProgressArc(canvas, mArcStartAngle, mProgressSweepAngle);
        drawText(canvas, mValue);
    }

    /**
     * 设置进度
     *
     * @param value progress of the view.
     */
    public void setValue(double value, double totalNumber) {
        // Animates from the start of the arc and rebuilds the scale as a two-label range 0 to
        // totalNumber with 23 ticks between; a totalNumber of zero or below is rejected by
        // setCalibration, leaving the previous range in place.
        setValue(value, true, true, new double[]{0, totalNumber}, DEFAULT_LARGE_BETWEEN_CALIBRATION_NUMBER);
    }

    /**
     * 设置进度
     *
     * @param value      progress of the view.
     * @param isCallBack whether the change is animated.
     * @param animEnd    whether the animation starts from the beginning of the arc.
     */
    public void setValue(double value, boolean isCallBack, boolean animEnd, double[] calibrationNumber, int largeBetweenCalibrationNumber) {
        // Calibration is applied first so the clamp below and the angle mapping use the new mMin,
        // mMax and spacing; an invalid array is skipped without error and the old scale stays.
        setCalibration(calibrationNumber,largeBetweenCalibrationNumber);
        if (value < mMin) {
            value = mMin;
        } else if (value > mMax) {
            value = mMax;
        }
        double angle = computeProgressSweepAngle(value);
        // Without animation the value and angle are set together and one redraw is posted; with
        // animation both move over mProgressAnimTime.
        if (isCallBack) {
            startProgressAnim(value, (float) angle, animEnd);
        } else {
            mValue = value;
            mProgressSweepAngle = (float) angle;
            postInvalidate();
        }
    }

    /**
     * Maps a value to a sweep angle piecewise, so each span between two adjacent large
     * calibrations gets the same angle however unequal their numeric widths. Example with
     * calibrations {0, 50, 100} and a 210 degree sweep: each span is 105 degrees, and for 75 the
     * interval found is 2, giving 1 × 105 plus (75 − 50) / (100 − 50) × 105 = 157.5 degrees.
     */
    private double computeProgressSweepAngle(double value) {
        if (value <= mMin) {
            return 0;
        }
        if (value >= mMax) {
            return mArcSweepAngle;
        }
        int interval = findValueInterval(value);
        if (interval == -1) {
            return (mValue - mMin) / (mMax - mMin) * mArcSweepAngle;
        }
        double aa = (interval - 1) * mLargeCalibrationBetweenAngle;
        double min = mCalibrationNumberText[interval - 1];
        double max = mCalibrationNumberText[interval];
        double bb = ((value - min) / (max - min)) * mLargeCalibrationBetweenAngle;
        return aa + bb;

    }

    /**
     * Returns the index of the first calibration strictly greater than value, the upper end of the
     * span holding it, which relies on the array being sorted ascending. A value equal to a
     * calibration takes that calibration as the lower end, so its span fraction is zero.
     */
    private int findValueInterval(double value) {
        if (null != mCalibrationNumberText && mCalibrationNumberText.length > 0) {
            for (int i = 0; i < mCalibrationNumberText.length; i++) {
                if (mCalibrationNumberText[i] > value) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void startProgressAnim(double value, float angle, boolean animEnd) {
        // Starts at zero when animEnd is true, otherwise at the currently drawn angle, so the
        // sweep continues from where it is.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(animEnd ? 0 : mProgressSweepAngle, angle);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(mProgressAnimTime);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This listener only stores the angle; redraws come from the value animator below,
                // which runs with the same duration and interpolator so both stay in step.
                mProgressSweepAngle = (float) animation.getAnimatedValue();
            }
        });
        progressAnimator.start();

        // The number counts up from the range minimum when restarting, or from the currently shown
        // mValue otherwise, matching the start point chosen for the angle.
        float valueDuration = (float) (animEnd ? mMin : mValue);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(valueDuration, (float) value);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(mProgressAnimTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mValue = Double.valueOf(animation.getAnimatedValue() + "");
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    private void resetCalibrationData() {
        // Total ticks are the labels plus the small ticks in each gap, e.g. 3 labels with 23
        // between gives 2 × 23 + 3 = 49. The sweep is then split into (labels − 1) large spans and
        // (ticks − 1) small steps, here 105 and 4.375 degrees for 210 degrees; these divisions
        // need at least two labels, which setCalibration enforces.
        mCalibrationTotalNumber = ((mLargeCalibrationNumber - 1) * mLargeBetweenCalibrationNumber + mLargeCalibrationNumber);
        mLargeCalibrationBetweenAngle = mArcSweepAngle / (mLargeCalibrationNumber - 1);
        mSmallCalibrationBetweenAngle = mArcSweepAngle / (mCalibrationTotalNumber - 1);
    }

    /**
     * set animation time
     *
     * @param millisecond animation time
     */
    public void setProgressAnimTime(long millisecond) {
        // Takes effect on the next animated setValue; animators already started keep the duration
        // they were given.
        mProgressAnimTime = millisecond;
    }

    /**
     * 这是刻度圆弧的起始角度和其角度扫过度数
     */
    public void setArcAngle(float startAngle, float sweepAngle) {
        mArcStartAngle = startAngle;
        mArcSweepAngle = sweepAngle;
        // Both spacing angles depend on the sweep, so they are recomputed before the redraw.
        resetCalibrationData();
        postInvalidate();
    }

    /**
     * 设置大刻度参数
     *
     * @param calibrationNumber 显示文字的大刻度数组(必须是从小到大排序)
     * @param numberBetween     显示文字的大刻度们，之间有多少不显示文字的刻度
     */
    public void setCalibration(double[] calibrationNumber, int numberBetween) {
        // Rejects null, single-entry and non-increasing-ends arrays by returning without change;
        // only the first and last entries are compared, so interior entries must already be
        // ascending for findValueInterval to work.
        if (null == calibrationNumber || calibrationNumber.length < 2 || calibrationNumber[0] >= calibrationNumber[calibrationNumber.length - 1]) {
            return;
        }
        mLargeCalibrationNumber = calibrationNumber.length;
        mLargeBetweenCalibrationNumber = numberBetween;
        // Recomputed before the array is swapped in, which is fine because it reads only the
        // counts and the sweep, not the array itself.
        resetCalibrationData();
        mCalibrationNumberText = calibrationNumber;
        mMin = mCalibrationNumberText[0];
        mMax = mCalibrationNumberText[mCalibrationNumberText.length - 1];
        postInvalidate();
    }

    /**
     * 设置文字与弧线之间的距离
     */
    public void setTextSpacing(int distance) {
        // Given in dp and stored in pixels; drawText adds it below the centre to get the text
        // baseline.
        mTextSpacing = dp2px(distance);
        postInvalidate();
    }

    /**
     * set value text size and color
     */
    public void setValuePaint(float sizeValue, @ColorInt int color){
        // Sizes are in sp and converted with scaledDensity, so they follow the user's font scale.
        mPaintValue.setTextSize(sp2px(sizeValue));
        mPaintValue.setColor(color);
        postInvalidate();
    }
    /**
     * set symbol text size and color
     */
    public void setValueLevelPaint(float sizeValueLevel, @ColorInt int color){
        mPaintSymbol.setTextSize(sp2px(sizeValueLevel));
        mPaintSymbol.setColor(color);
        postInvalidate();
    }

    /**
     * get max value
     */
    public double getMax() {
        return mMax;
    }

    /**
     * get min value
     */
    public double getMin() {
        return mMin;
    }

    /**
     * get real-time value
     */
    public double getValue() {
        return mValue;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 7dp at density 2.75 gives
     * 19.25 + 0.5 = 19.75, stored as 19.
     */
    protected int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    protected int sp2px(float sp) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Height of the tight glyph bounds of this exact string rather than the font's ascent and
     * descent, so it varies with the characters drawn.
     */
    protected float getPaintHeight(Paint paint, String content) {
        Rect localRect = new Rect();
        paint.getTextBounds(content, 0, content.length(), localRect);
        return localRect.height();
    }

    protected float getPaintWidth(Paint paint, String value) {
        Rect localRect = new Rect();
        paint.getTextBounds(value, 0, value.length(), localRect);
        return localRect.width();
    }

    protected void initView() {
        //calibration
        mArcCalibrationRadius = dp2px(DEFAULT_ARC_CALIBRATION_RADIUS);

        //arc
        mPaintArc = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintArc.setColor(DEFAULT_ARC_COLOR);
        mPaintArc.setStyle(Paint.Style.FILL);
        //progress
        mPaintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintProgress.setColor(DEFAULT_PROGRESS_COLOR);
        mPaintProgress.setStyle(Paint.Style.FILL);

    }

    protected void initArcRect(float left, float top, float right, float bottom) {
        // Used as the y of the tick's upper tip; left, right and bottom are not read here.
        mPaddingTop = top;
        initPath();
    }

    /**
     * init ArcCalibration Path
     * a rounded calibration mark at the top center, built from four cubic Bezier curves
     */
    private void initPath() {
        // With r = mArcCalibrationRadius the mark is 2r wide and 4r tall, centred on x = mRadius:
        // its widest points sit at y = top + r, so the upper part is close to a semicircle and the
        // lower part is stretched down to top + 4r, its long axis pointing at the centre.
        HorizontalAnchor topAnchor = new HorizontalAnchor(mRadius, mPaddingTop);
        HorizontalAnchor bottomAnchor = new HorizontalAnchor(mRadius, mPaddingTop + 4 * mArcCalibrationRadius);
        VerticalAnchor leftAnchor = new VerticalAnchor(mRadius - mArcCalibrationRadius, mPaddingTop + mArcCalibrationRadius);
        VerticalAnchor rightAnchor = new VerticalAnchor(mRadius + mArcCalibrationRadius, mPaddingTop + mArcCalibrationRadius);
        mArcCalibrationPath = new Path();
        // Four cubics run clockwise through top, right, bottom and left back to top; each uses the
        // outgoing control of one anchor and the incoming control of the next, so the joins stay
        // smooth.
        mArcCalibrationPath.moveTo(topAnchor.anchor.x, topAnchor.anchor.y);
        mArcCalibrationPath.cubicTo(topAnchor.rightControl.x,
                topAnchor.rightControl.y,
                rightAnchor.upControl.x,
                rightAnchor.upControl.y,
                rightAnchor.anchor.x,
                rightAnchor.anchor.y);
        mArcCalibrationPath.cubicTo(rightAnchor.downControl.x,
                rightAnchor.downControl.y,
                bottomAnchor.rightControl.x,
                bottomAnchor.rightControl.y,
                bottomAnchor.anchor.x,
                bottomAnchor.anchor.y);
        mArcCalibrationPath.cubicTo(bottomAnchor.leftControl.x,
                bottomAnchor.leftControl.y,
                leftAnchor.downControl.x,
                leftAnchor.downControl.y,
                leftAnchor.anchor.x,
                leftAnchor.anchor.y);
        mArcCalibrationPath.cubicTo(leftAnchor.upControl.x,
                leftAnchor.upControl.y,
                topAnchor.leftControl.x,
                topAnchor.leftControl.y,
                topAnchor.anchor.x,
                topAnchor.anchor.y);

    }

    protected void drawArc(Canvas canvas, float startAngle, float sweepAngle) {
        if (mCalibrationTotalNumber == 0) {
            return;
        }
        canvas.save();
        // The path sits at the top centre, angle 270 in canvas terms, so rotating by startAngle −
        // 270 about the centre moves it to the start angle, −105 degrees for 165. Each loop stamps
        // the path and steps one small angle, so 25 ticks 8.75 degrees apart end at 375, that is
        // 15 degrees.
        canvas.rotate(startAngle - 270, mRadius, mRadius);
        for (int i = 0; i < mCalibrationTotalNumber; i++) {
            canvas.drawPath(mArcCalibrationPath, mPaintArc);
            canvas.rotate(mSmallCalibrationBetweenAngle, mRadius, mRadius);
        }
        canvas.restore();
    }

    /**
     * draw progress
     */
    protected void drawProgressArc(Canvas canvas, float startAngle, float sweepAngle) {
        if (sweepAngle <= 0) {
            return;
        }
        canvas.save();
        canvas.rotate(startAngle - 270, mRadius, mRadius);
        // Draws the whole small steps the sweep covers plus the starting tick, e.g. 157.5 / 4.375
        // = 36 steps and 37 filled ticks; a sweep between steps rounds down to the last full tick.
        int num = (int) (sweepAngle / mSmallCalibrationBetweenAngle);
        for (int i = 0; i < num + 1; i++) {
            canvas.drawPath(mArcCalibrationPath, mPaintProgress);
            canvas.rotate(mSmallCalibrationBetweenAngle, mRadius, mRadius);
        }
        canvas.restore();
    }

    /**
     * draw center circle text values.
     *
     * @param canvas canvas.
     * @param value  progress of the view.
     */
    protected void drawText(Canvas canvas, double value) {
        String valueText = QbankUtils.formatDoubleString(value) ;
        // Both strings share the baseline mRadius + mTextSpacing below the top. The value is
        // centre-aligned at mRadius shifted left by half the symbol width; the left-aligned symbol
        // starts 5dp past the value's right edge and is raised by the value height minus the
        // symbol height so their tops roughly line up.
        float yPosition = mRadius + mTextSpacing;
        float xPositionSymBol = mRadius - getPaintWidth(mPaintSymbol, DEFAULT_SYMBOL) / 2;
        canvas.drawText(valueText,xPositionSymBol, yPosition, mPaintValue);
        canvas.drawText(DEFAULT_SYMBOL,xPositionSymBol + getPaintWidth(mPaintValue,valueText)/2 + dp2px(5), yPosition - getPaintHeight(mPaintValue, valueText) + getPaintHeight(mPaintSymbol, DEFAULT_SYMBOL), mPaintSymbol);
    }

    /**
     * set arc color
     */
    public void setArcColor(@ColorInt int color) {
        mPaintArc.setColor(color);
        postInvalidate();
    }

    /**
     * set progress color
     */
    public void setProgressColor(@ColorInt int color) {
        mPaintProgress.setColor(color);
        postInvalidate();
    }

    /**
     * change calibration line size
     */
    public void setArcCalibrationSize(int radiusDp) {
        // The path holds the size, so it is rebuilt here using the current mRadius and
        // mPaddingTop, which are only set by the first layout.
        mArcCalibrationRadius = dp2px(radiusDp);
        initPath();
        postInvalidate();
    }

    /**
     * One horizontal extreme of the mark: the anchor plus two controls offset left and right by r
     * × CONTROL_RATIO, the factor that makes four such cubics approximate a circle.
     */
    class HorizontalAnchor {
        PointF leftControl = new PointF();
        PointF anchor = new PointF();
        PointF rightControl = new PointF();

        HorizontalAnchor(float x, float y) {
            anchor.x = x;
            anchor.y = y;
            leftControl.x = x - mArcCalibrationRadius * CONTROL_RATIO;
            leftControl.y = y;
            rightControl.x = x + mArcCalibrationRadius * CONTROL_RATIO;
            rightControl.y = y;
        }

        /**
         * Moves all three points to a new y together, keeping the tangent at the anchor
         * horizontal.
         */
        public void setY(float y) {
            leftControl.y = y;
            anchor.y = y;
            rightControl.y = y;
        }
    }

    /**
     * Vertical counterpart, with controls above and below the anchor so the curve passes it with a
     * vertical tangent.
     */
    class VerticalAnchor {
        PointF upControl = new PointF();
        PointF anchor = new PointF();
        PointF downControl = new PointF();

        VerticalAnchor(float x, float y) {
            anchor.x = x;
            anchor.y = y;
            upControl.x = x;
            upControl.y = y - mArcCalibrationRadius * CONTROL_RATIO;
            downControl.x = x;
            downControl.y = y + mArcCalibrationRadius * CONTROL_RATIO;
        }

        /**
         * Moves all three points to a new x together, keeping the tangent vertical.
         */
        public void setX(float x) {
            upControl.x = x;
            anchor.x = x;
            downControl.x = x;
        }
    }
}
