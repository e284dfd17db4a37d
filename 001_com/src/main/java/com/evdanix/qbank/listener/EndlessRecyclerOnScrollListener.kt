/*
 * Remembers in onScrolled whether the last scroll step went down, then checks it in
 * onScrollStateChanged when the list settles. Subclasses put their loading in onLoadNextPage.
 */
package com.evdanix.qbank.listener

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadNextPage when a list scrolled down to its last row stops.
 */
open class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {
    private var scrolledDown = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only the sign of the last step counts, so a final upward step before the list settles
        // stops the load.
        scrolledDown = dy > 0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // With 10 rows, the load fires once row 9 is fully visible. Managers that are not linear
        // are skipped.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown &&
            manager.findLastCompletelyVisibleItemPosition() >= manager.itemCount - 1) {
            onLoadNextPage(recyclerView)
        }
    }

    open fun onLoadNextPage(view: View) {
    }
}
