package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The player's lesson list, whose adapter marks the view types of section rows (chapter titles) that stay pinned at
 * the top while their section scrolls. Only the adapter contract is used in the repo (VideoPinnerAdapter).
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /** True for the view type of section rows. */
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
