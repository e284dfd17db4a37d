package com.android.duia.courses.customize.banner.config;

import android.content.res.Resources;
import android.graphics.Color;

/** What an indicator draws: how many pages, the current one, sizes (px) and colours. */
public class IndicatorConfig {
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    public int indicatorSize;
    public int currentPosition;
    public float indicatorSpace = 4 * DP;
    public float normalWidth = 5 * DP;
    public float selectedWidth = 12 * DP;
    public int height = (int) (3 * DP);
    public float radius = 2 * DP;
    public int normalColor = 0x88FFFFFF;
    public int selectedColor = Color.WHITE;
}
