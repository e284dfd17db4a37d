/*
 * Gives chained access to the views of one status layout, caching each findViewById result by id
 * in a SparseArray so repeated setText or setOnClickListener calls on the same id search the tree
 * only once.
 */
package com.evdanix.bangcore.widget.statumanager;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Gives access to the views of one status layout.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A null lookup is not treated as cached, so an id missing from the layout is searched
        // again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: the caller's T must match the real view class, or a ClassCastException is
        // thrown where the result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
