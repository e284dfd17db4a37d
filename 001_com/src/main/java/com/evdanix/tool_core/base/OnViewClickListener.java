package com.evdanix.tool_core.base;

import android.view.View;

/**
 * A tap on a view, passed through ClickHelper.
 */
public interface OnViewClickListener {
    void onClick(View view);
}
