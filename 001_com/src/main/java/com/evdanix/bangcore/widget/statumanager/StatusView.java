/*
 * Puts a FrameLayout in the exact place of one view of a screen, using the same parent index,
 * layout params and id, and keeps that view as its first child. The loading, empty and error
 * layouts are inflated only the first time each is shown, added as extra children, and handed once
 * to their convert listener. Every show call then sets exactly one child VISIBLE and all the
 * others GONE, so content and status layouts never overlap.
 */
package com.evdanix.bangcore.widget.statumanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdanix.bangcore.R;

/**
 * Puts itself in the place of one view of a screen and shows either that view (the content) or a
 * loading, empty or error layout over the same area.
 */
public class StatusView extends FrameLayout {
    /**
     * The wrapped view; after init it is the StatusView's first child.
     */
    private final View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    /**
     * Read only when a layout is first inflated, so a listener must be set before the matching
     * show call; setting it later does not touch a layout that already exists.
     */
    private StatusViewConvertListener loadingConvertListener;
    private StatusViewConvertListener emptyConvertListener;
    private StatusViewConvertListener errorConvertListener;

    /**
     * Private, so instances come only from init, which places the wrapper.
     */
    private StatusView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    /**
     * Wraps the view with the given id inside root; returns null when root has no such view.
     */
    public static StatusView init(View root, int viewId) {
        // 0 is never a resource id, so it is treated as no target.
        if (root == null || viewId == 0) {
            return null;
        }
        View target = root.findViewById(viewId);
        if (target == null) {
            return null;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        StatusView statusView = new StatusView(root.getContext(), target);
        if (parent != null) {
            // Index and params are read before removal so the wrapper takes the exact slot; the
            // target must leave its parent first, because a view can have only one parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            // The id moves to the wrapper so sibling layout rules and findViewById with the old id
            // now reach the StatusView; the target gets a fresh id so the two never share one.
            statusView.setId(target.getId());
            target.setId(View.generateViewId());
            // The target fills the wrapper, while the original params sizing the slot go to the
            // wrapper below.
            statusView.addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parent.addView(statusView, index, params);
        } else {
            // Without a parent the target is only wrapped; the caller must attach the returned
            // StatusView itself.
            statusView.addView(target);
        }
        return statusView;
    }

    public void setOnLoadingViewConvertListener(StatusViewConvertListener listener) {
        loadingConvertListener = listener;
    }

    public void setOnEmptyViewConvertListener(StatusViewConvertListener listener) {
        emptyConvertListener = listener;
    }

    public void setOnErrorViewConvertListener(StatusViewConvertListener listener) {
        errorConvertListener = listener;
    }

    public void showContentView() {
        show(contentView);
    }

    /**
     * The first call inflates and adds the layout; later calls reuse the same view.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = inflate(R.layout.sv_loading_layout, loadingConvertListener);
        }
        show(loadingView);
    }

    public void showEmptyView() {
        if (emptyView == null) {
            emptyView = inflate(R.layout.sv_empty_layout, emptyConvertListener);
        }
        show(emptyView);
    }

    public void showErrorView() {
        if (errorView == null) {
            errorView = inflate(R.layout.sv_error_layout, errorConvertListener);
        }
        show(errorView);
    }

    private View inflate(int layoutId, StatusViewConvertListener listener) {
        // Inflating against this parent without attaching keeps the layout params from the XML
        // root; the view is then added explicitly.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        if (listener != null) {
            listener.onConvert(new ViewHolder(view));
        }
        return view;
    }

    /**
     * Example: with children [content, loading, error], show(loading) leaves content GONE, loading
     * VISIBLE and error GONE.
     */
    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }
}
