// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): what the layout needs
// from a header or footer: its view, and (optionally) word of each state change.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {

    /** The view that the layout places above (header) or below (footer) its content. */
    @NonNull
    View getView();

    /** Called by the layout on each state change; does nothing unless overridden. */
    default void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                                @NonNull RefreshState newState) {
    }
}
