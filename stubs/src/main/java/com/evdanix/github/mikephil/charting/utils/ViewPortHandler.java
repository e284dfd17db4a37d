// Stand-in for the chart library (MPAndroidChart 2.x, repackaged under com.evdanix.github; not served): the drawing area of a chart.
package com.evdanix.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float width;
    private float height;

    public void setChartDimens(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getChartWidth() {
        return width;
    }

    public float getChartHeight() {
        return height;
    }
}
