package com.evdanix.ai_class.ui_new.report.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Colour and text size (sp) of the report's tab titles, blended from unselected to selected as a tab
 * becomes selected.
 */
public class ScrollTransitionConfig implements Indicator.OnTransitionListener {
    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF999999;
    private float selectSize = 16f;
    private float unSelectSize = 14f;

    public ScrollTransitionConfig setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public ScrollTransitionConfig setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView text = view instanceof TextView ? (TextView) view : null;
        if (text == null) {
            return;
        }
        text.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
    }

    private static int blend(int from, int to, float p) {
        int a = (int) (((from >>> 24) & 0xFF) + ((((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * p));
        int r = (int) (((from >> 16) & 0xFF) + ((((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * p));
        int g = (int) (((from >> 8) & 0xFF) + ((((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * p));
        int b = (int) ((from & 0xFF) + (((to & 0xFF) - (from & 0xFF)) * p));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
