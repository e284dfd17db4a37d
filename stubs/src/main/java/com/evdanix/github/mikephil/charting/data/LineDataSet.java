// Stand-in for the chart library (MPAndroidChart 2.x, repackaged under com.evdanix.github; not served): one line's points and look.
package com.evdanix.github.mikephil.charting.data;

import com.evdanix.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the points and the styling; the hole, highlight, circle and value text colours are stored
 * but drawn by nothing here, while the library's renderer applies each of them.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = 0xFF000000;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 10;
    private String unit = "";
    private ValueFormatter valueFormatter;
    private int circleColor = 0xFF000000;
    private float lineWidth = 1;
    private float circleSize = 4;
    private int circleColorHole;
    private int highLightColor;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleSize(float size) {
        this.circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleColorHole(int color) {
        this.circleColorHole = color;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }
}
