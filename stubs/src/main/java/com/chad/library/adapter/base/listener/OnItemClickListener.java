// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, the 2.x API is not served): a row click
// callback that the code hands to its own adapters, which call onSimpleItemClick with the row position.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener {
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
