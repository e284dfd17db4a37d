// Stand-in for the Gensee live/VOD SDK's GSDocViewGx (com.gensee, vendor jar, not served): the accelerated document view.
package com.gensee.view;

import android.content.Context;
import android.view.View;

public class GSDocViewGx extends View {
    public GSDocViewGx(Context context) {
        super(context);
    }
}
