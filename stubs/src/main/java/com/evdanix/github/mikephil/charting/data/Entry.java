// Stand-in for the chart library (MPAndroidChart 2.x, repackaged under com.evdanix.github; not served): one point (value at an x index).
package com.evdanix.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
