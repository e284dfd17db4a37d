package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The analysis video's player view (a VideoView); destroy() stops playing and lets the player go.
 */
public class QbankVideoView extends VideoView {

    public QbankVideoView(Context context) {
        super(context);
    }

    public QbankVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        stopPlayback();
    }
}
