/*
 * A pull-to-refresh header for SmartRefreshLayout, made of one centred, fixed TextView that serves
 * as its own view.
 */
package com.evdanix.bang.view.headerfooter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's pull-to-refresh header: a line of text.
 */
public class DuiabangRefreshHeader extends TextView implements RefreshHeader {
    public DuiabangRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }

    @Override
    public View getView() {
        // The layout places this same TextView as the header.
        return this;
    }
}
