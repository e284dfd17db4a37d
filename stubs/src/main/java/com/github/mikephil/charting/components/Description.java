// Stand-in for the chart library MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, not served): the chart's description text, on or off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
