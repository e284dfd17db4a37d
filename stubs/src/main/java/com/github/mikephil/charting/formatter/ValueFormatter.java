// Stand-in for the chart library MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): the text drawn for a point's value.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
