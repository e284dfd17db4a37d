// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the states of the
// refresh layout. The app code compares against Refreshing; the layout itself moves through the rest.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    Refreshing,
    PullUpToLoad,
    Loading
}
