// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Told by the layout when "no more data" is set or cleared. Returns whether the footer shows
     * it; the default shows nothing.
     */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
