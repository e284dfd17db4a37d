// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout, not served): how one section of a DelegateAdapter
// is laid out by the VirtualLayoutManager. Subclasses in .layout give single, linear and grid sections.
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {
    private int itemCount = -1;

    /** Caps the section's rows at this count (a negative count leaves the adapter's count). */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    /** How many of the manager's spans a row of this section takes. */
    protected int getSpanSize(int totalSpans) {
        return totalSpans;
    }

    /** How many spans this section needs the manager to have (the manager takes a multiple of all). */
    protected int getSpanCount() {
        return 1;
    }

    /** The space around the row at index (of count rows) within the section. */
    protected abstract void getItemOffsets(Rect outRect, int index, int count);
}
