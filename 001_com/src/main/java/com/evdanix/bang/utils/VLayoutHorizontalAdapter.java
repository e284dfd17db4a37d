/*
 * Wraps a whole RecyclerView.Adapter as a single vlayout section: the outer list holds exactly one
 * row while an adapter is set, and that row hosts a horizontal RecyclerView. The row's layout
 * manager, decorations and adapter are applied in onBindViewHolder. Because of this, setAdapter
 * and setItemDecoration only store the new value and request a rebind.
 */
package com.evdanix.bang.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evdanix.bang.R;

/**
 * One row of a vlayout list that scrolls sideways: a horizontal RecyclerView showing the given
 * adapter. viewType keeps the row's holders apart from the other sections'.
 */
public class VLayoutHorizontalAdapter extends DelegateAdapter.Adapter<VLayoutHorizontalAdapter.HorizontalViewHolder> {
    /**
     * A null adapter makes getItemCount return 0, so the section disappears from the outer list.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Stays null until setItemDecoration is called; with null, a bind leaves the inner list with
     * no decoration.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * This value is returned for every position, which keeps this section's holders from being
     * recycled into other sections.
     */
    private final int mViewType;

    public VLayoutHorizontalAdapter(RecyclerView.Adapter adapter, int viewType) {
        mAdapter = adapter;
        mViewType = viewType;
    }

    /**
     * Calling notifyDataSetChanged rebinds the row, and onBindViewHolder then puts the new adapter
     * on the inner list.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    /** Replaces the decoration of the inner list (one at a time). */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mItemDecoration = itemDecoration;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out the single row this adapter reports.
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public HorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the outer RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbang_item_horizontal, parent, false);
        return new HorizontalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalViewHolder holder, int position) {
        RecyclerView list = holder.list;
        // Recycled holders keep their layout manager, so one is only created the first time a
        // holder is bound.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false));
        }
        // Old decorations are removed before adding, so repeated binds don't stack them. Without
        // this, three binds would leave three copies of the spacing.
        while (list.getItemDecorationCount() > 0) {
            list.removeItemDecorationAt(0);
        }
        if (mItemDecoration != null) {
            list.addItemDecoration(mItemDecoration);
        }
        // The inner list's adapter is only replaced when it differs, so a plain rebind doesn't
        // re-attach the same adapter.
        if (list.getAdapter() != mAdapter) {
            list.setAdapter(mAdapter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @Override
    public int getItemCount() {
        return mAdapter == null ? 0 : 1;
    }

    static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView list;

        HorizontalViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout must contain a RecyclerView with id horizontal_recycler.
            list = itemView.findViewById(R.id.horizontal_recycler);
        }
    }
}
