// Stand-in for the chart library (MPAndroidChart 2.x, repackaged under com.evdanix.github; not served): settings shared by both axes.
package com.evdanix.github.mikephil.charting.components;

/**
 * Only stores these settings, and nothing here draws an axis from them, while the library's axis
 * renderers apply each one.
 */
public class AxisBase {
    protected boolean enabled = true;
    protected boolean drawGridLines = true;
    protected int textColor;
    protected float textSize;
    protected int gridColor;
    protected float gridLineWidth;
    protected int axisLineColor;
    protected float axisLineWidth;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setGridLineWidth(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void setAxisLineWidth(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }
}
