// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout, not served): a section of full-width rows one
// under the other, a divider space between them.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

public class LinearLayoutHelper extends MarginLayoutHelper {
    private int mDividerHeight;

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = Math.max(0, dividerHeight);
    }

    @Override
    protected void getItemOffsets(Rect outRect, int index, int count) {
        if (index > 0) {
            outRect.top += mDividerHeight;
        }
        addEdges(outRect, index == 0, index == count - 1);
    }
}
