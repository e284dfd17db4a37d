// Stand-in for the Bokecc cloud-class document library's DocView (com.bokecc.ccdocview, vendor AAR, not served): the
// drawing layer over a document page (draws nothing here).
package com.bokecc.ccdocview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocView extends View {
    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
