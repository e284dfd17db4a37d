// Stand-in for the chart library (MPAndroidChart 2.x, repackaged under com.evdanix.github; not served): a line chart view that
// draws its lines (points joined, value text above each point) between the left axis' min and max.
package com.evdanix.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evdanix.github.mikephil.charting.components.Legend;
import com.evdanix.github.mikephil.charting.components.XAxis;
import com.evdanix.github.mikephil.charting.components.YAxis;
import com.evdanix.github.mikephil.charting.data.Entry;
import com.evdanix.github.mikephil.charting.data.LineData;
import com.evdanix.github.mikephil.charting.data.LineDataSet;
import com.evdanix.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws only the points, the lines joining them and the value text; the legend, axes, grid,
 * description, touch and scale settings are stored but unused, unlike the library, which draws and
 * handles them.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis leftAxis = new YAxis();
    private final YAxis rightAxis = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private int gridBackgroundColor;
    private boolean scaleEnabled = true;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? leftAxis : rightAxis;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        viewPortHandler.setChartDimens(w, h);
        int count = Math.max(1, data.getXVals().size());
        // An unset left-axis range falls back to 0 to 100 here, while the library works the range
        // out from the data.
        float min = Float.isNaN(leftAxis.getAxisMinValue()) ? 0 : leftAxis.getAxisMinValue();
        float max = Float.isNaN(leftAxis.getAxisMaxValue()) ? 100 : leftAxis.getAxisMaxValue();
        float range = max - min == 0 ? 1 : max - min;
        for (int d = 0; d < data.getDataSets().size(); d++) {
            LineDataSet set = data.getDataSets().get(d);
            // Circles and value text take the line colour here, not the set's circle colour or
            // value text colour as in the library.
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            paint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
            float px = -1;
            float py = -1;
            for (Entry e : set.getEntries()) {
                float x = w * (e.getXIndex() + 0.5f) / count;
                float y = h - h * (e.getVal() - min) / range;
                if (px >= 0) {
                    canvas.drawLine(px, py, x, y, paint);
                }
                canvas.drawCircle(x, y, set.getCircleSize(), paint);
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getVal(), e, d, viewPortHandler)
                        : String.valueOf(e.getVal());
                canvas.drawText(text + set.getUnit(), x, y - set.getCircleSize() * 2, paint);
                px = x;
                py = y;
            }
        }
    }
}
