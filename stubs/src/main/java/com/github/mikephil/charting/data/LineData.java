// Stand-in for the chart library MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): the lines of a chart, with the value text settings applied to all of them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;
    private float yMin;
    private float yMax;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public void setValueTextColor(int color) {
        for (LineDataSet set : dataSets) set.valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        for (LineDataSet set : dataSets) set.valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (LineDataSet set : dataSets) set.valueFormatter = formatter;
    }

    /** Works out the lowest and highest y again after the sets' points changed. */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMin = Math.min(yMin, set.getEntryForIndex(i).getY());
                yMax = Math.max(yMax, set.getEntryForIndex(i).getY());
            }
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
