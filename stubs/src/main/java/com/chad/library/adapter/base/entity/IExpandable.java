// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, the 2.x API is not served): a row whose
// sub rows BaseQuickAdapter.expand/collapse insert after it and remove again.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
