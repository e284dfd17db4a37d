// Stand-in for the chart library (MPAndroidChart 2.x, repackaged under com.evdanix.github; not served): the legend, on or off.
package com.evdanix.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
