// Stand-in for the Bokecc live SDK's DWLivePlayer (com.bokecc.sdk.mobile.live, vendor AAR, not served). A plain player: when
// the room starts (DWLive.start) it reports onPrepared and the PLAYING state; pause/stop/reset report their states.
// No media is decoded. Events arrive on the main looper.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.PlayerEvent;

public class DWLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerEvent listener;
    private Surface surface;
    private DWBasePlayer.State state = DWBasePlayer.State.IDLE;

    public DWLivePlayer(Context context) {
    }

    public void setPlayerEventListener(PlayerEvent listener) {
        this.listener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public DWBasePlayer.State getState() {
        return state;
    }

    void startPlaying() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onPrepared();
            changeState(DWBasePlayer.State.PLAYING);
        });
    }

    public void pause() {
        changeState(DWBasePlayer.State.PAUSED);
    }

    public void stop() {
        changeState(DWBasePlayer.State.STOPPED);
    }

    public void reset() {
        changeState(DWBasePlayer.State.IDLE);
    }

    public void release() {
        listener = null;
        surface = null;
    }

    private void changeState(DWBasePlayer.State newState) {
        state = newState;
        PlayerEvent l = listener;
        if (l != null) {
            l.onPlayStateChange(newState);
        }
    }
}
