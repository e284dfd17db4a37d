/*
 * Holds one app-wide instance filled through chained setters. setWidgetMargin replaces the three
 * margins with a new array. addUiStatusConfig maps a status to a layout id, and a repeated status
 * overwrites the earlier layout.
 */
package unnamed;

import android.util.SparseIntArray;

/**
 * The video screens' look: widget margins and the layout shown for each load status.
 */
public final class VideoUiConfig {
    private static final VideoUiConfig INSTANCE = new VideoUiConfig();
    private final SparseIntArray statusLayouts = new SparseIntArray();
    private int[] widgetMargin = new int[3];

    private VideoUiConfig() {
    }

    public static VideoUiConfig getInstance() {
        return INSTANCE;
    }

    public VideoUiConfig setWidgetMargin(int first, int second, int third) {
        widgetMargin = new int[]{first, second, third};
        return this;
    }

    public VideoUiConfig addUiStatusConfig(int status, int layoutId) {
        statusLayouts.put(status, layoutId);
        return this;
    }
}
