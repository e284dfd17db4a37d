// Stand-in for the chart library MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): one point of a line (x, y).
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
