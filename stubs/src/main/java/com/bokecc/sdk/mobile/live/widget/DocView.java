// Stand-in for the Bokecc live SDK's DocView (com.bokecc.sdk.mobile.live, vendor AAR, not served): the view that shows the room's
// document; it stays blank and reports no load events.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.view.View;

public class DocView extends View {

    public interface DocViewEventListener {
        void docLoadCompleteFailedWithIndex(int index);
    }

    private boolean scrollable = true;
    private DocViewEventListener listener;

    public DocView(Context context) {
        super(context);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setDocViewListener(DocViewEventListener listener) {
        this.listener = listener;
    }

    public void clearDrawInfo() {
        invalidate();
    }

    public void release() {
        listener = null;
    }
}
