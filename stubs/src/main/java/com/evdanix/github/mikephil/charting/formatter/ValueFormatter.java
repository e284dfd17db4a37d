// Stand-in for the chart library (MPAndroidChart 2.x, repackaged under com.evdanix.github; not served): text of a point's value.
package com.evdanix.github.mikephil.charting.formatter;

import com.evdanix.github.mikephil.charting.data.Entry;
import com.evdanix.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
