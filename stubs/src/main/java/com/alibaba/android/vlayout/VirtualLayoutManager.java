// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout, not served): the layout manager of a
// DelegateAdapter. A vertical grid whose span count is a common multiple of the sections' columns: single and
// linear rows take the full width, grid rows their share; each section's LayoutHelper gives the spaces.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VirtualLayoutManager extends GridLayoutManager {
    private DelegateAdapter delegate;
    private RecyclerView.ItemDecoration decoration;

    public VirtualLayoutManager(Context context) {
        super(context, 1, RecyclerView.VERTICAL, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = delegate == null ? null : delegate.findLayoutHelper(position);
                return helper == null ? getSpanCount() : helper.getSpanSize(getSpanCount());
            }
        });
    }

    /** Called by the DelegateAdapter whenever its sections change. */
    void setDelegate(DelegateAdapter delegate, int spanCount) {
        this.delegate = delegate;
        if (spanCount != getSpanCount()) {
            setSpanCount(Math.max(1, spanCount));
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (decoration == null) {
            decoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(child);
                    if (delegate != null && position != RecyclerView.NO_POSITION) {
                        delegate.getItemOffsets(outRect, position);
                    }
                }
            };
            view.addItemDecoration(decoration);
        }
    }
}
