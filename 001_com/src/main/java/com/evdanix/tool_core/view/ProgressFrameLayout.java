/*
 * A FrameLayout that switches between its own children and a lazily added, full-size, centred
 * message. showEmpty creates the message view on first use, sets its text, hides every other child
 * and shows the message; showContent hides the message and shows every other child again.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.tool_core.R;

/**
 * A frame over content that can show an empty state: a centred text (id text_title) over the hidden
 * content children.
 */
public class ProgressFrameLayout extends FrameLayout {
    private TextView emptyView;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showEmpty(String message) {
        // The message view is created once and kept, so repeated showEmpty calls reuse one view
        // instead of stacking new ones.
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setId(R.id.text_title);
            emptyView.setGravity(Gravity.CENTER);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        emptyView.setText(message);
        setContentVisible(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        setContentVisible(true);
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The message view is skipped, so hiding content never hides the message; children
            // added later are covered on each call.
            if (child != emptyView) {
                child.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
