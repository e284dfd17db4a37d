/*
 * Draws a light gray divider under each row of a RecyclerView. getItemOffsets reserves
 * dividerHeight pixels below every child, and onDraw paints a rectangle into that gap, inset 16dp
 * from the list's padded edges.
 */
package com.evdanix.bang.ui.radio.itemDecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

/**
 * A thin divider line under every row of the lesson list, indented 16dp on both sides.
 */
public class LessonItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * At least 1 px, so the line stays visible if 0.5dp converts to 0 px.
     */
    private final int dividerHeight = Math.max(1, DensityUtils.dp2px(0.5f));
    private final int inset = DensityUtils.dp2px(16);

    public LessonItemDecoration() {
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's bottom edge, which is the strip reserved by
            // getItemOffsets; the last row gets one too.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
