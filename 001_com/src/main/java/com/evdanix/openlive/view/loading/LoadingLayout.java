/*
 * A state overlay that builds its own spinner and message text in code. The public calls switch
 * which child is visible, and each one also sets the layout's own visibility, so callers need no
 * other show or hide. It starts hidden.
 */
package com.evdanix.openlive.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state shown over a list: loading (a spinner), no data, load failed or no network (a message; a tap
 * goes to the click listener, which reloads).
 */
public class LoadingLayout extends FrameLayout {
    private final ProgressBar progress;
    private final TextView message;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        // Both children are centred on top of each other; the methods below keep at most one of
        // them visible.
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        endLoadding();
    }

    public void startLoadding() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        message.setVisibility(GONE);
    }

    public void endLoadding() {
        progress.setVisibility(GONE);
        message.setVisibility(GONE);
        // Hiding the whole layout, not just its children, uncovers the content beneath it.
        setVisibility(GONE);
    }

    public void showNoData() {
        showMessage("暂无数据");
    }

    public void showLoaddingError() {
        showMessage("加载失败，点击重试");
    }

    public void showNoNet() {
        showMessage("网络不可用，点击重试");
    }

    private void showMessage(String text) {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }
}
