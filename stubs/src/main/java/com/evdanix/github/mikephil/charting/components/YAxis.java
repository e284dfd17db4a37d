// Stand-in for the chart library (MPAndroidChart 2.x, repackaged under com.evdanix.github; not served): a y axis and its range.
package com.evdanix.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private boolean startAtZero = true;
    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;
    private int labelCount = 6;
    private boolean forceLabels;
    private float spaceTop;
    private boolean drawTopYLabelEntry = true;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    /**
     * Empty body here; in the library it makes this axis's grid lines dashed with these dash and
     * gap lengths and phase.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public void setDrawTopYLabelEntry(boolean draw) {
        this.drawTopYLabelEntry = draw;
    }
}
