// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout, not served): a section of rows laid out in a grid
// of spanCount columns, with gaps between columns (h) and between lines (v).
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

public class GridLayoutHelper extends MarginLayoutHelper {
    private final int mSpanCount;
    private int mHGap;
    private int mVGap;
    private boolean mAutoExpand = true;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
    }

    public void setHGap(int hGap) {
        mHGap = Math.max(0, hGap);
    }

    public void setVGap(int vGap) {
        mVGap = Math.max(0, vGap);
    }

    /** Whether the rows of a last, short line widen to fill it (the manager's fixed spans keep them as they are). */
    public void setAutoExpand(boolean autoExpand) {
        mAutoExpand = autoExpand;
    }

    @Override
    protected int getSpanCount() {
        return mSpanCount;
    }

    @Override
    protected int getSpanSize(int totalSpans) {
        return totalSpans / mSpanCount;
    }

    @Override
    protected void getItemOffsets(Rect outRect, int index, int count) {
        int column = index % mSpanCount;
        int line = index / mSpanCount;
        int lastLine = (count - 1) / mSpanCount;
        // Every column gives up the same width for the side space and the gaps, so the cells stay equal.
        int left = mMarginLeft + mPaddingLeft;
        int right = mMarginRight + mPaddingRight;
        int each = (left + right + (mSpanCount - 1) * mHGap) / mSpanCount;
        outRect.left = left + column * (mHGap - each);
        outRect.right = each - outRect.left;
        if (line > 0) {
            outRect.top += mVGap;
        }
        if (line == 0) {
            outRect.top += mMarginTop + mPaddingTop;
        }
        if (line == lastLine) {
            outRect.bottom += mMarginBottom + mPaddingBottom;
        }
    }
}
