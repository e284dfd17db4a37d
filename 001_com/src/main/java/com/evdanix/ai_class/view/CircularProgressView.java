/*
 * Draws a ring split into one arc per value, each arc's share of 360 degrees being its value over
 * the total, going clockwise from the top. setData stores the values and their colour lists and
 * asks for a redraw, and onDraw reads them on each draw. The one Paint and Matrix are reused for
 * every arc, so each arc resets the shader or colour before it is drawn.
 */
package com.evdanix.ai_class.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring split into arcs in proportion to the values; each arc is painted with its gradient colours (end,
 * start, end). An empty ring is grey.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Matrix matrix = new Matrix();
    private final List<Float> values = new ArrayList<>();
    private final List<List<Integer>> colors = new ArrayList<>();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Copies the caller's lists into the view's own lists, so later changes to the outer lists
     * don't reach the view, though each inner colour list is still the caller's object; null for
     * either list leaves it empty.
     */
    public void setData(List<Float> values, List<List<Integer>> colors) {
        this.values.clear();
        this.colors.clear();
        if (values != null) {
            this.values.addAll(values);
        }
        if (colors != null) {
            this.colors.addAll(colors);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 8% of the smaller side, and the oval is inset by a whole stroke width; for
        // a 200x100 view the stroke is 8 and the oval runs from (8,8) to (192,92).
        float stroke = Math.min(getWidth(), getHeight()) * 0.08f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float total = 0;
        for (Float v : values) {
            total += v == null ? 0 : v;
        }
        // Also covers no values, all-null values or a total of zero or less, where dividing by the
        // total would be meaningless; a full light-grey ring is drawn instead.
        if (total <= 0) {
            paint.setShader(null);
            paint.setColor(Color.LTGRAY);
            canvas.drawArc(oval, 0, 360, false, paint);
            return;
        }
        // -90 degrees puts the first arc's start at twelve o'clock.
        float start = -90;
        for (int i = 0; i < values.size(); i++) {
            // With values [1, 3] the total is 4, so the first sweep is 1/4*360 = 90 and the second
            // 270; a null value gives a zero sweep.
            float sweep = (values.get(i) == null ? 0 : values.get(i)) / total * 360f;
            List<Integer> c = i < colors.size() ? colors.get(i) : null;
            // A missing colour list or one with fewer than two colours draws the arc plain grey.
            if (c != null && c.size() >= 2) {
                int[] arr = new int[c.size()];
                float[] pos = new float[arr.length];
                for (int j = 0; j < arr.length; j++) {
                    arr[j] = c.get(j) == null ? Color.GRAY : c.get(j);
                    // Spreads the colours evenly over the arc's fraction of the circle; with a 90
                    // degree sweep and three colours the stops are 0, 0.125 and 0.25.
                    pos[j] = sweep / 360f * j / (arr.length - 1);
                }
                SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), arr, pos);
                // The gradient starts at angle 0, so rotating it by the arc's start lines its
                // first stop up with the start of the arc.
                matrix.setRotate(start, oval.centerX(), oval.centerY());
                gradient.setLocalMatrix(matrix);
                paint.setShader(gradient);
            } else {
                paint.setShader(null);
                paint.setColor(Color.GRAY);
            }
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
