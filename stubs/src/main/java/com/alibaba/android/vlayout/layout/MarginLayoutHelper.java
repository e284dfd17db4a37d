// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout, not served): a section with margins and padding
// around its rows as a whole (the top ones above the first row, the bottom ones below the last).
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class MarginLayoutHelper extends LayoutHelper {
    protected int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;
    protected int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    /** Adds the side space to every row, the top space to the first row(s), the bottom to the last. */
    protected void addEdges(Rect outRect, boolean firstRow, boolean lastRow) {
        outRect.left += mMarginLeft + mPaddingLeft;
        outRect.right += mMarginRight + mPaddingRight;
        if (firstRow) {
            outRect.top += mMarginTop + mPaddingTop;
        }
        if (lastRow) {
            outRect.bottom += mMarginBottom + mPaddingBottom;
        }
    }
}
