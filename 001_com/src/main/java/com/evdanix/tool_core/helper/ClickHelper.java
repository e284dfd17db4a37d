/*
 * Click listeners that drop any tap within 500 ms of the last one that ran.
 */
package com.evdanix.tool_core.helper;

import android.view.View;

import com.evdanix.tool_core.base.OnViewClickListener;

/**
 * Click listeners that drop a second tap within 500 ms.
 */
public class ClickHelper {
    private static final long INTERVAL = 500;

    public static void setOnClickListener(View view, final OnViewClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Kept per view, since each call makes a new listener; its start value of 0 lets the
            // first tap through.
            private long last;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Dropped taps don't move last: taps at 0, 300 and 600 ms run the first and the
                // third.
                if (now - last < INTERVAL) {
                    return;
                }
                last = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
