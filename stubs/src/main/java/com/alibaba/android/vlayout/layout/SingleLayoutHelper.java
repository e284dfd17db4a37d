// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout, not served): a section of one full-width row.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

public class SingleLayoutHelper extends MarginLayoutHelper {
    public SingleLayoutHelper() {
        setItemCount(1);
    }

    @Override
    protected void getItemOffsets(Rect outRect, int index, int count) {
        addEdges(outRect, index == 0, index == count - 1);
    }
}
