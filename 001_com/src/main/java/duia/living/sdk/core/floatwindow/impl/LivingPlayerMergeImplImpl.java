/*
 * Receives the texture view's surface callbacks and the live player's events, and keeps a small
 * state that the room can read back. Surface callbacks go to the shared LivingCCKitControl
 * singleton. A new texture is wrapped in a Surface, stored on the control, and given to the player
 * if one exists. When the texture is destroyed, the player's surface is cleared. Player callbacks
 * only update fields (play state, last error code, foreground flag, document load index), which
 * the getters return.
 */
package duia.living.sdk.core.floatwindow.impl;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer;

import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;

/**
 * Joins the live player's events with the floating window: the video surface follows the texture view,
 * the last state, video size and error are kept for the live room to read.
 */
public class LivingPlayerMergeImplImpl {
    private static final String TAG = "LivingPlayerMerge";

    /**
     * Starts as IDLE. onPrepared, onPlayStateChange and onError each overwrite it, so the last
     * call wins.
     */
    private DWBasePlayer.State state = DWBasePlayer.State.IDLE;
    private int lastError;
    private boolean foreground = true;
    /**
     * Stays -1 until the document view reports a result.
     */
    private int docLoadIndex = -1;

    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        LivingCCKitControl control = LivingCCKitControl.INSTANCE;
        control.setMSurfaceTexture(texture);
        Surface surface = new Surface(texture);
        control.setSurface(surface);
        DWLivePlayer player = control.getPlayer();
        // When no player exists yet, the texture and surface are only stored on the control.
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    public void onSurfaceTextureDestroyed(SurfaceTexture texture) {
        DWLivePlayer player = LivingCCKitControl.INSTANCE.getPlayer();
        if (player != null) {
            // Clears the player's surface so it stops drawing into the texture that is going away.
            player.setSurface(null);
        }
    }

    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    public void onPrepared() {
        state = DWBasePlayer.State.PREPARED;
    }

    public void onPlayStateChange(DWBasePlayer.State newState) {
        state = newState;
    }

    public void onError(int code, DWLiveException exception) {
        // The code is kept until the next error. Later state changes do not reset it, so read it
        // together with getState.
        lastError = code;
        state = DWBasePlayer.State.ERROR;
        Log.e(TAG, "player error " + code + ": " + exception);
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onBufferSpeed(float speed) {
    }

    /** The document view reported load result index (7 black, 8 white background, others load results). */
    public void docLoadCompleteFailedWithIndex(int index) {
        docLoadIndex = index;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public DWBasePlayer.State getState() {
        return state;
    }

    public int getLastError() {
        return lastError;
    }

    public boolean isForeground() {
        return foreground;
    }

    public int getDocLoadIndex() {
        return docLoadIndex;
    }
}
