package com.evdanix.qbankbase.view.jianda;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The "tap for voice input" row of the short-answer view; the view shows or hides it by input mode.
 */
public class JianDaLinearVisibleListennerLayout extends LinearLayout {

    public JianDaLinearVisibleListennerLayout(Context context) {
        super(context);
    }

    public JianDaLinearVisibleListennerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
