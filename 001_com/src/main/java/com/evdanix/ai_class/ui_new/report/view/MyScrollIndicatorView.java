package com.evdanix.ai_class.ui_new.report.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shizhefei.view.indicator.FixedIndicatorView;

/**
 * The tab row of the learning report's pages.
 */
public class MyScrollIndicatorView extends FixedIndicatorView {

    public MyScrollIndicatorView(Context context) {
        super(context);
    }

    public MyScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
