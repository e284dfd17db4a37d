package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home's top cards. SCROLL_DURATION is how long a page change takes (ms); the
 * home ignores page-change taps for that long.
 */
public class QBankHomeTopViewPager extends ViewPager {
    public static final int SCROLL_DURATION = 500;

    public QBankHomeTopViewPager(Context context) {
        super(context);
    }

    public QBankHomeTopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
