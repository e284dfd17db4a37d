// Stand-in for the chart library MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): a line chart view: draws each set's points joined, with their value text, in the x range of the x
// axis and the y range of the left axis (the data's own range where no axis bound was set).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "";
    private int gridBackgroundColor = 0;
    /**
     * Stored only: this stub handles no touch, whereas MPAndroidChart uses these flags to drag,
     * zoom and highlight.
     */
    private boolean touchEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    /** Takes the data's changed range into the next drawing. */
    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /** Drops the data: the chart shows its no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws no axes, grid lines, axis labels, legend or description, all of which
        // MPAndroidChart draws.
        int w = getWidth(), h = getHeight();
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(0xFF888888);
            canvas.drawText(noDataText, 0, h / 2f, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(0, 0, w, h, paint);
        // With no x bounds set, both are 0, so line drawing uses the range 0 to 1, not the data's
        // own x range as MPAndroidChart does. Y instead falls back to the data, so points at y 2
        // and 5 map over 2 to 6.
        float xMin = xAxis.getAxisMinimum(), xMax = xAxis.getAxisMaximum();
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.getAxisMaximum();
        if (yMax <= yMin) {
            yMin = data.getYMin();
            yMax = data.getYMax() + 1f;
        }
        if (xMax <= xMin) xMax = xMin + 1f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            // Every set is drawn against the left axis whatever its axis dependency, where
            // MPAndroidChart uses the right axis for RIGHT sets.
            LineDataSet set = data.getDataSetByIndex(s);
            float px = 0, py = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = (e.getX() - xMin) / (xMax - xMin) * w;
                float y = h - (e.getY() - yMin) / (yMax - yMin) * h;
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth());
                if (i > 0) canvas.drawLine(px, py, x, y, paint);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                // The value text takes the circle colour and the paint's own text size, not the
                // value text colour and size set on the data, which MPAndroidChart uses.
                canvas.drawText(set.getValueText(i), x, y - set.getCircleRadius() * 2, paint);
                px = x;
                py = y;
            }
        }
    }
}
