/*
 * A load-more footer for SmartRefreshLayout, made of one centred, fixed TextView that serves as
 * its own view.
 */
package com.evdanix.bang.view.headerfooter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The app's load-more footer: a line of text.
 */
public class DuiabangLoadMoreFooter extends TextView implements RefreshFooter {
    public DuiabangLoadMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("加载更多");
    }

    @Override
    public View getView() {
        // The layout places this same TextView as the footer.
        return this;
    }
}
