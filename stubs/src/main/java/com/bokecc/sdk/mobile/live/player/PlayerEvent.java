// Stand-in for the Bokecc live SDK's PlayerEvent (com.bokecc.sdk.mobile.live, vendor AAR, not served): the live player's events.
package com.bokecc.sdk.mobile.live.player;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public interface PlayerEvent {
    void onPrepared();

    void onPlayStateChange(DWBasePlayer.State state);

    void onError(int code, DWLiveException exception);

    void onVideoSizeChanged(int width, int height);

    void onBufferSpeed(float speed);
}
