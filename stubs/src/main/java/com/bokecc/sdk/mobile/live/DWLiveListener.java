// Stand-in for the Bokecc live SDK's DWLiveListener (com.bokecc.sdk.mobile.live, vendor AAR, not served): the live room's
// events (only those the app handles).
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public interface DWLiveListener {
    void onStreamStart();

    void onStreamEnd(boolean isNormal);

    void onException(DWLiveException exception);
}
