/*
 * Holds an IndicatorConfig that Banner updates through onPageChanged, and an anti-aliased paint
 * for subclasses to draw with; this base class draws no marks itself.
 */
package com.android.duia.courses.customize.banner.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.duia.courses.customize.banner.config.IndicatorConfig;

/** A page indicator of a Banner: the banner tells it the page count and the current page. */
public class BaseIndicator extends View {
    protected IndicatorConfig config = new IndicatorConfig();
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint starts in the unselected colour.
        mPaint.setColor(config.normalColor);
    }

    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    public void onPageChanged(int count, int currentPosition) {
        config.indicatorSize = count;
        config.currentPosition = currentPosition;
        // requestLayout lets a width that depends on the page count be measured again; invalidate
        // redraws the new current page.
        requestLayout();
        invalidate();
    }
}
