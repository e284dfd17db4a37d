package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The lesson list of the player's lesson-select panel; as in PinnedSectionListView, its adapter marks the view types
 * of the chapter title rows. Only the adapter contract is used in the repo (VideoSelectAdapter).
 */
public class SelectListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /** True for the view type of section rows. */
        boolean isItemViewTypePinned(int viewType);
    }

    public SelectListView(Context context) {
        super(context);
    }

    public SelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
