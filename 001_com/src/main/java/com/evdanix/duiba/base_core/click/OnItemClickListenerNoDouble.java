/*
 * Passes an item click to the subclass only when at least one second has passed since the last one
 * passed. The window is shared by every position of this listener.
 */
package com.evdanix.duiba.base_core.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表条目点击，1 秒内的重复点击只算一次
 * (Java, so that subclasses may take the adapter as nullable or not.)
 */
public abstract class OnItemClickListenerNoDouble implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Also read by OnItemChildClickListenerNoDouble, so both wait the same time.
     */
    public static final long MIN_CLICK_DELAY_TIME = 1000L;

    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0L;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        // Accepted at 5000 ms: 5999 is dropped and 6000 passes; only accepted clicks reset the
        // window.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) return;
        lastClickTime = now;
        itemClickListenerNoDoubleClick(adapter, view, position);
    }

    public abstract void itemClickListenerNoDoubleClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
