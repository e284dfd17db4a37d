package com.evdanix.living_sdk.living.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The live screen's root: tells its listener when the soft keyboard shows (the layout shrinks by more than a
 * quarter of the screen) or hides (it grows back).
 */
public class InputMethodLayout_living extends RelativeLayout {

    public interface onKeyboarddStateListener {
        void onKeyBoarddPop(boolean keyBoarddShown);
    }

    private onKeyboarddStateListener listener;
    private boolean keyboardShown;

    public InputMethodLayout_living(Context context) {
        super(context);
    }

    public InputMethodLayout_living(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodLayout_living(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkeyboarddStateListener(onKeyboarddStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || w != oldw) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        boolean shown;
        if (oldh - h > threshold) {
            shown = true;
        } else if (h - oldh > threshold) {
            shown = false;
        } else {
            return;
        }
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyBoarddPop(shown);
            }
        }
    }
}
