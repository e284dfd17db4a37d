// Stand-in for the Gensee live/VOD SDK's GSVideoView (com.gensee, vendor jar, not served): the view the video is drawn on (stays blank here).
package com.gensee.view;

import android.content.Context;
import android.view.View;

public class GSVideoView extends View {
    public GSVideoView(Context context) {
        super(context);
    }
}
