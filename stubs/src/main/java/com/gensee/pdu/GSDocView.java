// Stand-in for the Gensee live/VOD SDK's GSDocView (com.gensee, vendor jar, not served): the view that shows the room's document pages (stays blank here).
package com.gensee.pdu;

import android.content.Context;
import android.view.View;

public class GSDocView extends View {
    public GSDocView(Context context) {
        super(context);
    }

    public void showAdaptViewHeight() {
    }
}
